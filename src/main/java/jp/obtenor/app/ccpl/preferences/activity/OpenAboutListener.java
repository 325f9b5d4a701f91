package jp.obtenor.app.ccpl.preferences.activity;

import android.content.Intent;
import android.view.View;

/**
 * Opens the about screen.
 */
class OpenAboutListener implements View.OnClickListener {
	final SettingsActivity activity;

	OpenAboutListener(SettingsActivity a) {
		activity = a;
	}

	@Override
	public void onClick(View v) {
		activity.startActivity(new Intent(activity, AboutCocoPPaActivity.class));
	}
}
