package jp.obtenor.app.ccpl.preferences.activity;

import android.app.ActionBar;
import android.app.Activity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import jp.obtenor.app.widgets.R;

/**
 * Base of the plain settings screens of this package: the store-style action bar with a title,
 * and the up button that closes the screen.
 */
abstract class SettingsScreenActivity extends Activity {

	/** Asks for the action bar and shows the title in it; call before setContentView. */
	void setUpActionBar(int titleRes) {
		getWindow().requestFeature(Window.FEATURE_ACTION_BAR);
		final ActionBar actionBar = getActionBar();
		actionBar.setLogo(R.drawable.actionbar_icon);
		actionBar.setDisplayHomeAsUpEnabled(true);
		actionBar.setDisplayShowCustomEnabled(true);
		actionBar.setDisplayShowTitleEnabled(false);
		View v = LayoutInflater.from(this).inflate(R.layout.store_actionbar, null);
		((TextView) v.findViewById(R.id.title)).setText(getString(titleRes));
		actionBar.setCustomView(v);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == android.R.id.home) {
			finish();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}
}
