/*
 * Saves the settings, sets RESULT_OK, marks the application busy and finishes, in that order.
 */
package jp.obtenor.app.widgets;

import android.app.Activity;
import android.view.View;

/**
 * Saves the chosen wallpapers and mode, then returns to the launcher, which reloads them.
 */
class WallpaperSettingOkListener implements View.OnClickListener {
	final WallpaperSettingActivity activity;

	WallpaperSettingOkListener(WallpaperSettingActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// Saved before finishing, so the settings are stored by the time the caller receives
		// RESULT_OK.
		activity.saveSettings();
		activity.setResult(Activity.RESULT_OK);
		((LauncherApplication) activity.getApplication()).setBusy(true);
		activity.finish();
	}
}
