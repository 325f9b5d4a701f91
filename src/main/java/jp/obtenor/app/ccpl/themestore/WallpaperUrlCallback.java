package jp.obtenor.app.ccpl.themestore;

import com.g.a.b.d_2;
import com.g.a.b.f_2;
import com.g.a.b.g_2;
import com.google.gson.Gson;

import jp.obtenor.app.ccpl.themestore.download.ApiCallback;
import jp.obtenor.app.ccpl.themestore.model.DownloadUrl;

/**
 * Reads the wallpaper URL from the JSON response and loads the full image.
 */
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
		g_2 imageLoader = g_2.a();
		d_2 displayImageOptions = new f_2()
				.b(false).d(true).a();
		// The progress dialog stays up until the image listener dismisses it.
		imageLoader.a(downloadUrl.wallpaperRealImage, displayImageOptions,
				new WallpaperImageLoadListener(this, downloadUrl));
	}

	@Override
	public void onFailure(int statusCode) {
		// If dismiss throws, the catch also skips the error message.
		try {
			host.progressDialog.dismiss();
			host.showConnectionError(statusCode);
		} catch (Exception e) {
			// do nothing
		}
	}

}
