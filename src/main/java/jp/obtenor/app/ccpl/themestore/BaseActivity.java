/*
 * In onCreate, subclasses get the store logo and an up button, and onOptionsItemSelected answers
 * the up button by finishing the activity; setActionBarTitle swaps the plain title for a custom
 * view, and showConnectionError turns an error code into a message dialog.
 */
package jp.obtenor.app.ccpl.themestore;

import android.app.ActionBar;
import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import jp.obtenor.app.widgets.R;

/**
 * Base of the store's plain (non-fragment) screens such as show-off: the store's action bar
 * title, the up button and the connection error dialog.
 */
public class BaseActivity extends Activity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ActionBar actionBar = getActionBar();
		// getActionBar can return null, for example under a theme without an action bar, so the
		// setup is skipped in that case.
		if (actionBar != null) {
			actionBar.setLogo(R.drawable.actionbar_icon);
			actionBar.setDisplayHomeAsUpEnabled(true);
		}
	}

	public void setActionBarTitle(String title) {
		// Precondition: the activity has an action bar, because the result is used here without a
		// null check.
		ActionBar actionBar = getActionBar();
		actionBar.setDisplayShowCustomEnabled(true);
		actionBar.setDisplayShowTitleEnabled(false);
		View view = LayoutInflater.from(this).inflate(R.layout.store_actionbar, null);
		((TextView) view.findViewById(R.id.title)).setText(title);
		// Selecting the title lets it scroll if the layout gives it marquee ellipsizing.
		view.findViewById(R.id.title).setSelected(true);
		actionBar.setCustomView(view);
	}

	/**
	 * The store's connection error message with its code; 4 is a timeout.
	 */
	public void showConnectionError(int code) {
		// Codes below 10 get a leading zero, so 8 shows as " (08)" and 12 as " (12)"; code 4 never
		// reaches this format.
		String message = code == 4 ? getString(R.string.error_timeout)
				: getString(R.string.dialog_message_connection_failed) + " (" + (code > 9 ? "" : "0") + code + ")";
		// Showing a fragment dialog can throw, for example after onSaveInstanceState; the error is
		// printed and no dialog appears.
		try {
			MessageDialog.newInstance(message, getString(R.string.common_ok), false, null)
					.show(getFragmentManager(), "dialog");
		} catch (Exception e) {
			e.printStackTrace();
		}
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
