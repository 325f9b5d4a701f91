/*
 * Runs after a theme download completes and picks the next step by the action code given at
 * construction. It reads shared state such as storeDetail, currentThemeId, detailCallback and
 * contentView from the host activity. A failure with status 10 triggers a cache storage check;
 * other failures show a connection error and are logged with the current title.
 */
package jp.obtenor.app.ccpl.themestore;

import android.graphics.Bitmap;

import jp.obtenor.app.widgets.ThemerPrefs;
import jp.obtenor.app.ccpl.tracking.AnalyticsTracker;
import jp.obtenor.app.ccpl.themestore.download.ApiCallback;

class ThemeLoadCallback implements ApiCallback {
	final ThemeStoreActivity parent;
	final int action;

	ThemeLoadCallback(ThemeStoreActivity parent, int action) {
		this.parent = parent;
		this.action = action;
	}

	@Override
	public void onComplete(Object response) {
		// Only the first successful download sets this flag; later ones leave it alone.
		if (!ThemerPrefs.hasDownloadedSomething()) {
			ThemerPrefs.markDownloadSomething();
		}
		// Codes outside 1 to 7 do nothing beyond the flag above.
		switch (action) {
		case 1:
			// Action 1 uses storeDetail.id with type 0 and no screenshot. Action 3 uses
			// currentThemeId with type 1 and a screenshot.
			parent.showSaveDialog(parent.storeDetail.image, parent.storeDetail.secondImage,
					parent.storeDetail.id, 0, null);
			break;

		case 2:
			if (parent.detailCallback != null) {
				parent.detailCallback.onThemeDownloaded(parent.currentThemeId);
			}
			break;

		case 3:
			// The drawing cache is enabled only around the copy of the content view, then turned
			// off again.
			parent.contentView.setDrawingCacheEnabled(true);
			Bitmap screenshot = Bitmap.createBitmap(parent.contentView.getDrawingCache());
			parent.contentView.setDrawingCacheEnabled(false);
			parent.showSaveDialog(parent.storeDetail.image,
					parent.storeDetail.secondImage, parent.currentThemeId, 1, screenshot);
			break;

		case 4:
			// Without a detail callback, action 4 opens the wallpaper settings instead. Actions 2
			// and 7 then skip the callback, though 7 still logs.
			if (parent.detailCallback != null) {
				parent.detailCallback.onThemeDownloaded(parent.currentThemeId);
			} else
				parent.openWallpaperSetting(parent.currentThemeId);
			break;
		case 5:
			parent.setWidgetAndFinish(parent.currentThemeId, parent.detailExtra, parent.detailOptions);
			break;

		case 6:
			parent.backupThemeConfig(parent.currentThemeId);
			break;

		case 7:
			if (parent.detailCallback != null) {
				parent.detailCallback.onThemeDownloaded(parent.currentThemeId);
			}
			AnalyticsTracker.trackEvent(parent, "チュートリアル",
					"初期テーマDL完了", String.valueOf(parent.currentThemeId));
			break;
			
		}
	}

	@Override
	public void onFailure(int statusCode) {
		if (statusCode == 10) {
			parent.checkCacheStorage();
		} else {
			parent.showConnectionError(statusCode);
			AnalyticsTracker.trackEvent(parent, "Connection error",
					parent.currentTitle, String.valueOf(statusCode));
		}
	}

}
