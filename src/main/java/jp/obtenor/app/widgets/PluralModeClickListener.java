/*
 * Sets the activity's wallpaperMode to 2, then recolours the mode buttons and rebuilds the
 * previews so both reflect the new mode.
 */
package jp.obtenor.app.widgets;

import android.view.View;

/**
 * One wallpaper per screen; the screen to set is then picked on its preview.
 */
class PluralModeClickListener implements View.OnClickListener {
	final WallpaperSettingActivity activity;

	PluralModeClickListener(WallpaperSettingActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.wallpaperMode = 2;
		activity.updateButtonColors();
		activity.buildPreviews();
	}
}
