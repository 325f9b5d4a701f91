/*
 * Reacts to the wallpaper download started by UseClickListener. When the image arrives, it opens
 * DirectWallpaperSettingActivity with the image URL and material id, marks the application busy,
 * broadcasts "kill", and records an analytics event. A failed load arrives as a null bitmap and
 * only closes the progress dialog that UseClickListener showed.
 */
package jp.obtenor.app.ccpl.themestore;

import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import jp.obtenor.app.widgets.DirectWallpaperSettingActivity;
import jp.obtenor.app.widgets.LauncherApplication;
import jp.obtenor.app.ccpl.log.DebugLog;
import jp.obtenor.app.ccpl.tracking.AnalyticsTracker;

class WallpaperSettingListener extends SimpleImageLoadingListener {
  final UseClickListener clickListener;
  
  WallpaperSettingListener(UseClickListener clickListener) {
    this.clickListener = clickListener;
  }
  
  public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
    if (loadedImage != null){
        try {
            // The downloaded bitmap itself is not passed on; the new activity receives only the
            // URL and the id.
            Intent i = new Intent(this.clickListener.dialog.store, DirectWallpaperSettingActivity.class);
            i.putExtra("key_image_url", this.clickListener.dialog.material.imageFull);
            i.putExtra("key_id", this.clickListener.dialog.material.getId());
            this.clickListener.dialog.store.startActivity(i);
            LauncherApplication.getInstance().setBusy(true);
            Intent killIntent = new Intent("kill");
            this.clickListener.dialog.store.sendBroadcast(killIntent);
            // The event label is the material id as a string.
            AnalyticsTracker.trackEvent(this.clickListener.dialog.store, "設置完了", "CocoPPaかべがみ", String.valueOf(this.clickListener.dialog.material.getId()));
          } catch (Exception e) {
            DebugLog.logError("", "Error while creating temp file", e);
          } finally {
              try {
                  // Dismissed in finally, so the dialog closes even when starting the activity
                  // throws.
                  this.clickListener.dialog.store.progressDialog.dismiss();
              } catch (Exception e1) {
                  e1.printStackTrace();
              }
            }
    } else {
      this.clickListener.dialog.store.progressDialog.dismiss();
    }
  }

  public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
    onLoadingComplete(imageUri, view, null);
  }
}
