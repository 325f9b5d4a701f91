/*
 * Handles the image load that WallpaperUrlCallback starts. On success it closes the host's
 * progress dialog, opens DirectWallpaperSettingActivity with the full image URL, frees the loaded
 * bitmap and logs the event. A failed load comes back through onLoadingComplete with a null
 * bitmap, so only the progress dialog is closed.
 */
package jp.obtenor.app.ccpl.themestore;

import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import jp.obtenor.app.widgets.DirectWallpaperSettingActivity;
import jp.obtenor.app.ccpl.tracking.AnalyticsTracker;
import jp.obtenor.app.ccpl.themestore.model.DownloadUrl;

class WallpaperImageLoadListener extends SimpleImageLoadingListener {

	final WallpaperUrlCallback parent;
	final DownloadUrl downloadUrl;

	WallpaperImageLoadListener(WallpaperUrlCallback parent,
			DownloadUrl downloadUrl) {
		this.parent = parent;
		this.downloadUrl = downloadUrl;
	}

	@Override
	public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
		if (loadedImage != null) {
			try {
				parent.host.progressDialog.dismiss();
				
				Intent intent = new Intent(parent.host, DirectWallpaperSettingActivity.class);
				intent.putExtra("key_image_url", downloadUrl.wallpaperRealImage);
				intent.putExtra("key_is_ccpl", true);
				parent.host.startActivity(intent);
				
				// The next activity receives the URL, not this bitmap, so the bitmap is recycled
				// here.
				loadedImage.recycle();
				AnalyticsTracker.trackEvent(parent.host, "設置完了",
							"ストア経由壁紙", String.valueOf(parent.themeId));
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		// Runs in every case, so a failed load also clears the progress dialog; any exception from
		// dismiss is caught and printed.
		try {
			parent.host.progressDialog.dismiss();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
		onLoadingComplete(imageUri, view, null);
	}
}
