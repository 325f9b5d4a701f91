/*
 * Parses the download-URL JSON and loads the full wallpaper image through the shared ImageLoader.
 * The result goes to WallpaperImageLoadListener, which reaches host and themeId through this
 * callback.
 */
package jp.obtenor.app.ccpl.themestore;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.google.gson.Gson;

import jp.obtenor.app.ccpl.themestore.download.ApiCallback;
import jp.obtenor.app.ccpl.themestore.model.DownloadUrl;

class WallpaperUrlCallback implements ApiCallback {

	final ThemeStoreActivity host;
	final long themeId;

	WallpaperUrlCallback(ThemeStoreActivity host, long themeId) {
		this.host = host;
		this.themeId = themeId;
	}

	@Override
	public void onComplete(Object response) {
		DownloadUrl downloadUrl = new Gson().fromJson((String) response,
				DownloadUrl.class);
		ImageLoader imageLoader = ImageLoader.getInstance();
		// Uses the disk cache only; the listener recycles the bitmap once it has been handled.
		DisplayImageOptions displayImageOptions = new DisplayImageOptions.Builder()
				.cacheInMemory(false).cacheOnDisk(true).build();
		imageLoader.loadImage(downloadUrl.wallpaperRealImage, displayImageOptions,
				new WallpaperImageLoadListener(this, downloadUrl));
	}

	@Override
	public void onFailure(int statusCode) {
		// The progress dialog closes before the error shows, and any exception from either call is
		// dropped.
		try {
			host.progressDialog.dismiss();
			host.showConnectionError(statusCode);
		} catch (Exception e) {
			// do nothing
		}
	}

}
