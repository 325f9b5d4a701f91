/*
 * Runnable that broadcasts a request for the Hs/Download API with the activity's home-screen and
 * wallpaper ids and its icons. Only icons with a non-empty iconImage are sent, as three parallel
 * arrays of ids, titles and package names in the same order.
 */
package jp.obtenor.app.ccpl.themestore;

import android.content.Intent;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import jp.obtenor.app.ccpl.store.LauncherUtils;
import jp.obtenor.app.ccpl.themestore.model.CocoPPaIcon;

class CocoPPaIconBroadcaster implements Runnable {
	final ApplyCocoPPaThemeActivity activity;
	
	CocoPPaIconBroadcaster(ApplyCocoPPaThemeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		// インテントの作成
		Intent intent = new Intent("jp.obtenor.app.ccpl.request.cocoppa_api");
		intent.putExtra("key_api", "Hs/Download");
		intent.putExtra("key_hs_id", activity.homescreen.hsId);
		intent.putExtra("key_wp_id", activity.homescreen.wpId);
		// リストに追加
		List<CocoPPaIcon> iconList = new ArrayList<CocoPPaIcon>();
		long[] iconIds;
		// Icons without an image are dropped, so every array below indexes this filtered list, not
		// activity.icons.
		for (int i = 0; i < activity.icons.size(); i++) {
			if (!TextUtils.isEmpty(activity.icons.get(i).iconImage)) {
				iconList.add(activity.icons.get(i));
			}
		}
		iconIds = new long[iconList.size()];
		for (int i = 0; i < iconList.size(); i++) {
			iconIds[i] = iconList.get(i).id;
		}
		String[] pkgs = new String[iconList.size()];
		String[] titles = new String[iconList.size()];
		// An empty app label counts as not installed, but its slot is still filled with empty
		// strings so the arrays stay aligned. Example: A (image, installed), B (no image), C
		// (image, not installed) give ids [A, C], package names [A's package, ""] and titles [A's
		// label, ""].
		for (int i = 0; i < iconList.size(); i++) {
			String title = LauncherUtils.getAppLabel(activity, iconList.get(i).packageName);
			if (TextUtils.isEmpty(title)) {
				// インストールされていない
				pkgs[i] = "";
				titles[i] = "";
			} else {
				pkgs[i] = iconList.get(i).packageName;
				// インストールされている場合タイトルを格納
				titles[i] = title;
			}
		}
		intent.putExtra("key_icon_ids", iconIds);
		intent.putExtra("key_icon_titles", titles);
		intent.putExtra("key_package_names", pkgs);
		// 適用
		activity.sendBroadcast(intent);
	}
}
