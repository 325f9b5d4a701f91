package jp.obtenor.app.widgets;

import android.view.View;

/**
 * Leaves without saving.
 */
class CancelClickListener2 implements View.OnClickListener {
	final WallpaperSettingActivity activity;

	CancelClickListener2(WallpaperSettingActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
