/*
 * Saves a loaded wallpaper to a temp file, returns its full image URL to the activity reached
 * through parent.parent.dialog, and finishes that activity. A failed load comes back through
 * onLoadingComplete with null, which only closes the progress dialog.
 */
package jp.obtenor.app.ccpl.themestore;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.io.File;
import java.io.FileOutputStream;

import jp.obtenor.app.ccpl.log.DebugLog;
import jp.obtenor.app.ccpl.store.StoragePaths;
import jp.obtenor.app.ccpl.themestore.model.DownloadUrl;

class WallpaperSaveListener extends SimpleImageLoadingListener {
	final DownloadUrlCallback parent;
	final DownloadUrl downloadUrl;

	WallpaperSaveListener(DownloadUrlCallback parent, DownloadUrl downloadUrl) {
		this.parent = parent;
		this.downloadUrl = downloadUrl;
	}

	@Override
	public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
		if (loadedImage != null) {
			try {
				// The file is always temp_wall.pic in the temporary wallpaper directory,
				// overwritten on each save.
				File cacheFile = new File(StoragePaths.getTmpWallpaperDir(), "temp_wall.pic");
				FileOutputStream fos = new FileOutputStream(cacheFile);
				// Written as JPEG at quality 100, although the file name has no jpg suffix.
				loadedImage.compress(Bitmap.CompressFormat.JPEG, 100, fos);
				fos.close();
				// wallpaper save succeed
				Intent data = new Intent();
				Bundle bundle = new Bundle();
				// Returns the caller's int id extra, or 0 when it is absent, together with the
				// full image URL.
				bundle.putInt("id", parent.parent.dialog.activity.getIntent()
						.getIntExtra("id", 0));
				bundle.putString("KEY_CCPL_IMAGE_FULL", downloadUrl.wallpaperRealImage);
				data.putExtras(bundle);
				parent.parent.dialog.activity.setResult(Activity.RESULT_OK,
						data);
				parent.parent.dialog.activity.finish();
			} catch (Exception e) {
				// A write failure skips setResult and finish, so the activity stays open; the
				// progress dialog is still dismissed below.
				DebugLog.logError("", "Error while creating temp file", e);
			}
		}
		try {
			parent.parent.dialog.activity.progressDialog.dismiss();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
		onLoadingComplete(imageUri, view, null);
	}
};
