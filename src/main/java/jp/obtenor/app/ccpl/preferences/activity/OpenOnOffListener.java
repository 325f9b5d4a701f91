package jp.obtenor.app.ccpl.preferences.activity;

import android.content.Intent;
import android.view.View;

/**
 * Opens the page indicator and status bar colour screen.
 */
class OpenOnOffListener implements View.OnClickListener {
	final SettingsActivity activity;

	OpenOnOffListener(SettingsActivity a) {
		activity = a;
	}

	@Override
	public void onClick(View v) {
		activity.startActivity(new Intent(activity, OnOffActivity.class));
	}
}
