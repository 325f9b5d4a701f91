/*
 * After a wallpaper download completes, finishes the host activity with the wallpaper path and
 * theme id as the result. The path is always wall0.png inside the theme directory.
 */
package jp.obtenor.app.ccpl.themestore;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import java.io.File;

import jp.obtenor.app.widgets.R;
import jp.obtenor.app.ccpl.themestore.download.ApiCallback;
import jp.obtenor.app.ccpl.themestore.model.Material;

class WallpaperDownloadCallback implements ApiCallback {

	final ThemeStoreActivity parent;
	final File themeDir;
	final Material material;

	WallpaperDownloadCallback(ThemeStoreActivity parent, File themeDir,
			Material material) {
		super();
		this.parent = parent;
		this.themeDir = themeDir;
		this.material = material;
	}

	@Override
	public void onComplete(Object response) {
		// The response is not read; the path comes only from themeDir.
		String wallpaperPath = new File(themeDir, "wall0.png").getAbsolutePath();
		File wallpaperFile = new File(wallpaperPath);
		Intent data = new Intent();
		Bundle bundle = new Bundle();
		bundle.putString("key_wallpaper_path", wallpaperFile.getPath());
		bundle.putLong("key_theme_id", material.themeId);
		data.putExtras(bundle);
		// RESULT_OK, with the extras key_wallpaper_path and key_theme_id, is set before finish so
		// the caller receives it.
		parent.setResult(Activity.RESULT_OK, data);
		parent.finish();
	}

	@Override
	public void onFailure(int statusCode) {
		// Status 10 triggers a cache storage check, 98 shows the SD-card-not-ready message, and
		// any other code shows a connection error.
		if (statusCode == 10) {
			parent.checkCacheStorage();
		} else if (statusCode == 98) {
			parent.showErrorDialog(parent
					.getString(R.string.error_sdcard_is_not_ready));
		} else {
			parent.showConnectionError(statusCode);
		}
	}

}
