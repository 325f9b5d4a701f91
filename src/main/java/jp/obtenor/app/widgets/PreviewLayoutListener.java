/*
 * Registered on the preview row's view tree observer, and waits for a layout pass in which the row
 * has a non-zero height.
 */
package jp.obtenor.app.widgets;

import android.view.ViewTreeObserver;

/**
 * Builds the screen previews after the first layout pass, when the preview row has its height.
 * It then unregisters itself, since building the previews lays the row out again.
 */
class PreviewLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
	final WallpaperSettingActivity activity;

	PreviewLayoutListener(WallpaperSettingActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onGlobalLayout() {
		// Passes in which the row has zero height are ignored, and the listener stays registered
		// for the next pass.
		if (activity.previewLayout.getHeight() > 0) {
			activity.previewLayout.getViewTreeObserver().removeGlobalOnLayoutListener(this);
			activity.buildPreviews();
		}
	}
}
