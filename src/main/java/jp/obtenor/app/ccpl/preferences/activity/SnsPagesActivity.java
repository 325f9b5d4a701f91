/*
 * Screen listing social network pages. onCreate sets up the custom action bar titled from
 * ccph_sns_services and the layout, and each onResume binds the Facebook, Twitter and Instagram
 * rows to their own click listeners.
 */
package jp.obtenor.app.ccpl.preferences.activity;

import android.app.ActionBar;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import jp.obtenor.app.widgets.R;

public class SnsPagesActivity extends android.support.v4.app.FragmentActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

        // Requested before setContentView, as Android requires for window features.
        getWindow().requestFeature(Window.FEATURE_ACTION_BAR);

        final ActionBar actionBar = getActionBar();
		actionBar.setLogo(R.drawable.actionbar_icon);
		actionBar.setDisplayHomeAsUpEnabled(true);

		actionBar.setDisplayShowCustomEnabled(true);
		actionBar.setDisplayShowTitleEnabled(false);

		LayoutInflater inflator = LayoutInflater.from(this);
		View v = inflator.inflate(R.layout.store_actionbar, null);
		TextView title = (TextView)v.findViewById(R.id.title);
		title.setText(getString(R.string.ccph_sns_services));
		actionBar.setCustomView(v);

		setContentView(R.layout.activity_setting_sns);
	}

	private void setupSnsClickListeners() {
		findViewById(R.id.facebook).setOnClickListener(new FacebookClickListener(this));
		findViewById(R.id.twitter).setOnClickListener(new TwitterClickListener(this));
		findViewById(R.id.insta).setOnClickListener(new InstagramClickListener(this));
	}
		
	@Override
	public void onResume() {
		super.onResume();
		// Listeners are attached after the layout exists, and each resume replaces them with new
		// instances.
		setupSnsClickListeners();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case android.R.id.home:
			finish();
			return true;
		default:
			return super.onOptionsItemSelected(item);
		}
	}
}
