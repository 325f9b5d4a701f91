/*
 * Completes the mode-12 wallpaper path of UseMaterialConfirmListener. The loaded bitmap is written
 * to a temporary file; if that succeeds, the activity returns RESULT_OK with the full image URL
 * and finishes. The activity, material and progressDialog3 are reached through listener.dialog.
 * Success, failure, cancellation and a null bitmap all end by dismissing progressDialog3 if it is
 * still showing.
 */
package jp.obtenor.app.ccpl.themestore.search;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;

import com.nostra13.universalimageloader.core.assist.FailReason;

import jp.obtenor.app.ccpl.log.DebugLog;
import jp.obtenor.app.ccpl.store.StoragePaths;

class WallpaperSaveCallback extends com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener {

    final UseMaterialConfirmListener listener;

    WallpaperSaveCallback(UseMaterialConfirmListener listener) {
        this.listener = listener;
    }

    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
        // A null bitmap only dismisses progressDialog3 and leaves the activity open.
        if (loadedImage != null) {
            try {
                try {
                    // The fixed name temp_wall.pic means each save replaces the previous file. The
                    // data is JPEG at quality 100 whatever the extension says.
                    File tempFile = new File(StoragePaths.getTmpWallpaperDir(), "temp_wall.pic");
                    FileOutputStream fos = new FileOutputStream(tempFile);
                    loadedImage.compress(Bitmap.CompressFormat.JPEG, 100, fos);
                    fos.close();

                    Intent intent = new Intent();
                    Bundle data = new Bundle();
                    // The result is set only after the file is written, so a failed write logs the
                    // error and leaves the activity open.
                    data.putInt("id", listener.dialog.activity.getIntent()
                            .getIntExtra("id", 0));
                    data.putString("key_cocoppa_image_full", listener.dialog.material.imageFull);
                    data.putBoolean("key_cocoppa", true);
                    intent.putExtras(data);
                    listener.dialog.activity.setResult(Activity.RESULT_OK, intent);
                    listener.dialog.activity.finish();
                } catch (Exception e) {
                    DebugLog.logError("", "Error while creating temp file", e);
                }
            } finally {
                // isShowing is checked first so that a dialog already closed is not dismissed
                // again; any exception from dismiss is printed.
                if (listener.dialog.activity.progressDialog3.isShowing()) {
                    try {
                        listener.dialog.activity.progressDialog3.dismiss();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        } else {
            dismissProgress();
        }
    }

    @Override
    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
        dismissProgress();
    }

    @Override
    public void onLoadingCancelled(String imageUri, View view) {
        dismissProgress();
    }

    private void dismissProgress() {
        if (listener.dialog.activity.progressDialog3.isShowing()) {
            try {
                listener.dialog.activity.progressDialog3.dismiss();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
};
