/*
 * On save, applies screen edits and writes the screen count and the one-based default home screen
 * to the launcher preferences. In layout mode 2, wallpapers are saved on a background thread
 * behind a non-cancelable progress dialog, and DismissAndFinishRunnable later commits and
 * finishes. Otherwise the edits are committed and the activity finishes at once.
 */
package jp.obtenor.app.ccpl.menu;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.view.View;

import jp.obtenor.app.ccpl.themestore.download.StoreApi;

class SaveClickListener implements View.OnClickListener{
	final ScreenEditActivity activity;
	SaveClickListener(ScreenEditActivity activity){
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.applyScreenChanges();
		final SharedPreferences.Editor editor = activity.getSharedPreferences("jp.obtenor.app.ccpl_launcher_settings_preferences",
				Context.MODE_MULTI_PROCESS).edit();
		editor.putInt("jp.obtenor.app.ccpl.num_home_screens", activity.screenCount);
		// homeScreen is zero-based here, so page 0 is stored as 1.
		editor.putInt("jp.obtenor.app.ccpl.home_screen_default", activity.homeScreen + 1);

		// save wallpapers
		if (activity.layoutMode == 2) {
			final ProgressDialog pd = StoreApi.createProgressDialog(activity);

			pd.setCancelable(false);
			pd.show();
			// Created on the click thread so that posted work runs back on it.
			final Handler handler = new Handler();
			new Thread(new SaveRunnable(this,handler,pd,editor)).start();

		} else {
			// a single screen in mode 1 is stored as multi mode without scrolling
			if (activity.layoutMode == 1
					&& activity.screenCount == 1) {
				editor.putBoolean("jp.obtenor.app.ccpl.wallpaper_multi_mode", true);
				editor.putBoolean("jp.obtenor.app.ccpl.wallpaper_scrolling", false);
			}
			editor.commit();

			activity.setResult(Activity.RESULT_OK);
			activity.finish();
		}
	}
}
