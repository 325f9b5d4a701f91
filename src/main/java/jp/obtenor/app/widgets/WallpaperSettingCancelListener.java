/*
 * Finishes without calling saveSettings or setting a result, so the caller gets the default
 * cancelled result.
 */
package jp.obtenor.app.widgets;

import android.view.View;

/**
 * Leaves without saving.
 */
class WallpaperSettingCancelListener implements View.OnClickListener {
	final WallpaperSettingActivity activity;

	WallpaperSettingCancelListener(WallpaperSettingActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
