/*
 * On click, sends an image GET_CONTENT request straight to the chosen app's activity. The request
 * code is the activity's selectedIndex + 1000 (screen 2 gives 1002), so its result handler can
 * tell which screen the image is for.
 */
package jp.obtenor.app.widgets;

import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.view.View;

/**
 * Picks an image with one gallery app; it comes back as request 1000 + the selected screen.
 */
class AppClickListener implements View.OnClickListener {
	final WallpaperSettingActivity activity;
	final ResolveInfo app;

	AppClickListener(WallpaperSettingActivity activity, ResolveInfo app) {
		this.activity = activity;
		this.app = app;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
		intent.setType("image/*");
		intent.setClassName(app.activityInfo.packageName, app.activityInfo.name);
		// selectedIndex is read at click time, so the screen chosen last counts, not the one
		// selected when the listener was made.
		activity.startActivityForResult(intent, activity.selectedIndex + 1000);
	}
}
