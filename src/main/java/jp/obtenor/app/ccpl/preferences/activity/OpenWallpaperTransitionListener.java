package jp.obtenor.app.ccpl.preferences.activity;

import android.content.Intent;
import android.view.View;

/**
 * Opens the wallpaper transition screen.
 */
class OpenWallpaperTransitionListener implements View.OnClickListener {
	final SettingsActivity activity;

	OpenWallpaperTransitionListener(SettingsActivity a) {
		activity = a;
	}

	@Override
	public void onClick(View v) {
		activity.startActivity(new Intent(activity, WallPaperTransitionActivity.class));
	}
}
