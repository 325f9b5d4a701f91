/*
 * Follows the same flow as the store picker but through the companion list activity, with ccplMode
 * 0 so the result can be told apart from the store's.
 */
package jp.obtenor.app.widgets;

import android.content.Intent;
import android.view.View;

import java.util.HashMap;

import jp.obtenor.app.ccpl.themestore.search.CocoPPaListActivity;

/**
 * Picks a wallpaper from the companion app's list (mode 12 saves it to temp_wall.pic first); it
 * comes back with key_cocoppa_image_full as request 1000 + the selected screen.
 */
class CocoppaClickListener implements View.OnClickListener {
	final WallpaperSettingActivity activity;

	CocoppaClickListener(WallpaperSettingActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.ccplMode = 0;
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("item_type", "wp");
		Intent intent = new Intent(activity, CocoPPaListActivity.class);
		// The search parameters travel as a serializable HashMap under key_map.
		intent.putExtra("key_map", params);
		intent.putExtra("mode", 12);
		// Screen 0 gives request code 1000, the same code the store picker uses for that screen.
		activity.startActivityForResult(intent, activity.selectedIndex + 1000);
	}
}
