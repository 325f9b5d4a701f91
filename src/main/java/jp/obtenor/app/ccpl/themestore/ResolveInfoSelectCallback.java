/*
 * Receives the share target picked from the app list. When fromTheme is set it shares directly
 * through shareTo; otherwise it calls prepareShare first. Any exception is swallowed, and swipes
 * are ignored.
 */
package jp.obtenor.app.ccpl.themestore;

import android.content.pm.ResolveInfo;

import jp.obtenor.app.ccpl.themestore.search.GestureCallback;

class ResolveInfoSelectCallback implements GestureCallback {
	private final ShowOffActivity activity;

	ResolveInfoSelectCallback(ShowOffActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResult(Object value) {
		try {
			// 選択したアプリの情報を取得
			if (activity.fromTheme) {
				activity.shareTo(((ResolveInfo) value).activityInfo);
			} else {
				activity.prepareShare(((ResolveInfo) value).activityInfo);
			}
		} catch (Exception e) {
		}
	}

	@Override
	public void onSwipe(int direction) {
	}
}
