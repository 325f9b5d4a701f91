/*
 * Sets WallpaperSettingActivity's wallpaperMode, then redraws its buttons and previews from that
 * new value.
 */
package jp.obtenor.app.widgets;

import android.view.View;

/**
 * One wallpaper for all screens: back to the single mode the screen opened with, else scrolling.
 */
class OneModeClickListener implements View.OnClickListener {
	final WallpaperSettingActivity activity;

	OneModeClickListener(WallpaperSettingActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// An initialMode of 2 becomes 1, and any other value is kept: 0 stays 0 and 1 stays 1.
		activity.wallpaperMode = activity.initialMode != 2 ? activity.initialMode : 1;
		activity.updateButtonColors();
		activity.buildPreviews();
	}
}
