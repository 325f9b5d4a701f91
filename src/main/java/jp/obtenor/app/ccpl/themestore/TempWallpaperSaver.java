/*
 * Saves the loaded wallpaper to a fixed temp file, then finishes the store activity with a result
 * that describes the file. Failed and cancelled loads also reach onLoadingComplete, with a null
 * bitmap, so the store's progress dialog is dismissed in every outcome.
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

class TempWallpaperSaver extends SimpleImageLoadingListener {
  final UseMaterialConfirmListener confirmListener;
  
  TempWallpaperSaver(UseMaterialConfirmListener confirmListener) {
    this.confirmListener = confirmListener;
  }
  
  public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
    if (loadedImage != null){
         try {
            // The same file name is used every time, so each save overwrites the previous one.
            File file = new File(StoragePaths.getTmpWallpaperDir(), "temp_wall.pic");
            FileOutputStream out = new FileOutputStream(file);
            // Written as JPEG at quality 100 despite the .pic extension.
            loadedImage.compress(Bitmap.CompressFormat.JPEG, 100, out);
            out.close();
            Intent intent = new Intent();
            Bundle bundle = new Bundle();
            // The result carries the id the store was started with (0 if absent), the full image
            // URL, and a flag marking the source.
            bundle.putInt("id", this.confirmListener.dialog.store.getIntent().getIntExtra("id", 0));
            bundle.putString("key_cocoppa_image_full", this.confirmListener.dialog.material.imageFull);
            bundle.putBoolean("key_cocoppa", true);
            intent.putExtras(bundle);
            this.confirmListener.dialog.store.setResult(Activity.RESULT_OK, intent);
            // Reached only after the file is written; a write failure is logged and the activity
            // stays open.
            this.confirmListener.dialog.store.finish();
          } catch (Exception e) {
            DebugLog.logError("", "Error while creating temp file", e);
          } finally {
            // The finally block closes the dialog whether or not saving succeeded.
            if (this.confirmListener.dialog.store.progressDialog.isShowing()) {
              try {
                this.confirmListener.dialog.store.progressDialog.dismiss();
              } catch (Exception e1) {
                e1.printStackTrace();
              }
            }
          }
    } else if (this.confirmListener.dialog.store.progressDialog.isShowing()) {
      this.confirmListener.dialog.store.progressDialog.dismiss();
    }
  }

  public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
    onLoadingComplete(imageUri, view, null);
  }

  public void onLoadingCancelled(String imageUri, View view) {
    onLoadingComplete(imageUri, view, null);
  }
}
