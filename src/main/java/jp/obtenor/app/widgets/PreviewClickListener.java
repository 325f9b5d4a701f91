/*
 * Stores this preview's index as the activity's selectedIndex, then rebuilds the previews so that
 * the selection shows.
 */
package jp.obtenor.app.widgets;

import android.view.View;

/**
 * Per-screen mode: makes this screen's preview the one the next picked image goes to.
 */
class PreviewClickListener implements View.OnClickListener {
	final WallpaperSettingActivity activity;
	/**
	 * Fixed at construction. Each preview gets its own listener.
	 */
	final int index;

	PreviewClickListener(WallpaperSettingActivity activity, int index) {
		this.activity = activity;
		this.index = index;
	}

	@Override
	public void onClick(View v) {
		activity.selectedIndex = index;
		activity.buildPreviews();
	}
}
