/*
 * Background job that downloads a theme image to a file and then hands off to the UI thread.
 * Download errors are logged instead of thrown, and the loading dialog is dismissed either way.
 * The saved file decides the next step: a file of at least 5 bytes launches ShowOffActivity
 * through ShowOffLaunchRunnable, and anything else shows NetworkErrorToastRunnable's toast.
 */
package jp.obtenor.app.ccpl.themestore;

import android.app.Activity;
import android.app.Dialog;

import java.io.File;

import jp.obtenor.app.ccpl.log.DebugLog;
import jp.obtenor.app.ccpl.themestore.download.StoreApi;
import jp.obtenor.app.ccpl.themestore.model.ThemeDetail;

final class ThemeImageSaveTask implements Runnable {
	private final String imageUrl;
	final File imageFile;
	final Activity activity;
	final ThemeDetail detail;
	final boolean unlocked;
	private final Dialog loading;

	ThemeImageSaveTask(String imageUrl, File imageFile,
			Activity activity, ThemeDetail detail,
			boolean unlocked, Dialog loading) {
		this.imageUrl = imageUrl;
		this.imageFile = imageFile;
		this.activity = activity;
		this.detail = detail;
		this.unlocked = unlocked;
		this.loading = loading;
	}

	@Override
	public void run() {
		try {
			StoreApi.getInstance().downloadExtraWallpaper(
					imageUrl, imageFile);
		} catch (Exception e) {
			DebugLog.logError("CCPL", "error", e);
		}
		// Dialog.dismiss may be called from any thread; the download is done either way.
		loading.dismiss();
		// a file shorter than 5 bytes counts as a failed download
		if (imageFile.exists()) {
			// For example, a missing file or a 3-byte file falls through to the toast, while a
			// 2048-byte file launches the show-off screen.
			if (!imageFile.exists() ||
					imageFile.length() >= 5) {
				activity.runOnUiThread(new ShowOffLaunchRunnable(this));
				return;
			}
		}
		activity.runOnUiThread(new NetworkErrorToastRunnable(this));
	}
}
