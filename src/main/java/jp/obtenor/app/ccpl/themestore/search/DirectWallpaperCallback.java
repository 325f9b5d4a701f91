/*
 * Receives the result of the wallpaper image load that SimpleUseMaterialConfirmListener starts.
 * Once a bitmap arrives, it opens DirectWallpaperSettingActivity and passes the material's full
 * image URL and id, not the bitmap itself. The activity, material and progress dialog are reached
 * through listener.dialog, so the confirm dialog's references must still be set when the load
 * completes. Both onLoadingComplete, whether or not it gets a bitmap, and onLoadingFailed end with
 * progressDialog3 dismissed.
 */
package jp.obtenor.app.ccpl.themestore.search;

import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;

import jp.obtenor.app.widgets.DirectWallpaperSettingActivity;
import jp.obtenor.app.widgets.LauncherApplication;
import jp.obtenor.app.ccpl.log.DebugLog;

import com.nostra13.universalimageloader.core.assist.FailReason;

class DirectWallpaperCallback extends com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener {

    final SimpleUseMaterialConfirmListener listener;

    DirectWallpaperCallback(SimpleUseMaterialConfirmListener listener) {
        this.listener = listener;
    }

    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
        // A null bitmap only dismisses progressDialog3.
        if (loadedImage != null) {
            try {

                try {
                    Intent intent = new Intent(listener.dialog.activity,
                            DirectWallpaperSettingActivity.class);
                    intent.putExtra("key_image_url", listener.dialog.material.imageFull);
                    intent.putExtra("key_id", listener.dialog.material.getId());
                    listener.dialog.activity.startActivity(intent);
                    // The busy flag is set only after startActivity returns, and the "kill"
                    // broadcast goes out after that. An exception in any of these steps is logged
                    // and skips the steps after it, but the finally block still closes the
                    // progress dialog.
                    LauncherApplication.getInstance().setBusy(true);
                    Intent i = new Intent("kill");
                    listener.dialog.activity.sendBroadcast(i);
                } catch (Exception e) {
                    DebugLog.logError("", "Error while creating temp file", e);
                }
            } finally {
                try {
                    listener.dialog.activity.progressDialog3.dismiss();
                } catch (Exception e) {
                    e.printStackTrace();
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

    /**
     * Swallows any exception from dismiss, so a failed dismissal never escapes the loader
     * callback.
     */
    private void dismissProgress() {
        try {
            listener.dialog.activity.progressDialog3.dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
};
