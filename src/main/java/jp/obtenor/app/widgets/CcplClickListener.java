/*
 * Opens the store's wallpaper list for the screen being edited. ccplMode 1 and the request code
 * let the activity tell, when the result comes back, which source answered and for which screen.
 */
package jp.obtenor.app.widgets;

import android.view.View;

import java.util.HashMap;

import jp.obtenor.app.ccpl.themestore.search.StoreListActivity;

/**
 * Picks a wallpaper from this app's store; the store saves it to temp_wall.pic and answers with
 * KEY_CCPL_IMAGE_FULL, as request 1000 + the selected screen.
 */
class CcplClickListener implements View.OnClickListener {
	final WallpaperSettingActivity activity;

	CcplClickListener(WallpaperSettingActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.ccplMode = 1;
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("item_type", "wp");
		params.put("is_direct", "1");
		// For example, screen 2 gives request code 1002.
		activity.startActivityForResult(StoreListActivity.newListIntent(activity, params), activity.selectedIndex + 1000);
	}
}
