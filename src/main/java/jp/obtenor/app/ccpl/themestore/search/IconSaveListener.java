/*
 * Image-loader callback that turns a downloaded image into an icon bitmap, saves it as a PNG at
 * filePath, and then opens SetupIconDialog for themeId. Every outcome ends by dismissing the
 * progress dialog if it is still showing: success, a null bitmap, a write failure and a load
 * failure alike. Callers can therefore show the dialog before starting the load.
 */
package jp.obtenor.app.ccpl.themestore.search;

import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.view.View;

import com.nostra13.universalimageloader.core.assist.FailReason;

import java.io.FileOutputStream;
import java.io.IOException;

import jp.obtenor.app.ccpl.backup.ThemeConfigMeta;
import jp.obtenor.app.ccpl.dialog.SetupIconDialog;
import jp.obtenor.app.ccpl.store.BitmapUtils;

class IconSaveListener extends com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener {
    final CocoPPaListActivity activity;
    final String filePath;
    final ProgressDialog progressDialog;
    final long themeId;

    IconSaveListener(CocoPPaListActivity cocoppa, String path,
            ProgressDialog progressdialog, long id) {
        activity = cocoppa;
        filePath = path;
        progressDialog = progressdialog;
        themeId = id;
    }

    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
        if (loadedImage != null) {
            Bitmap iconBitmap = BitmapUtils.toIconBitmap(loadedImage);
            try {
                FileOutputStream fileoutputstream = new FileOutputStream(
                        filePath);
                // Quality 100 has no effect for PNG, which is lossless, and FileOutputStream
                // overwrites any existing file at filePath.
                iconBitmap.compress(android.graphics.Bitmap.CompressFormat.PNG,
                        100, fileoutputstream);
                fileoutputstream.close();
                if (progressDialog.isShowing())
                    progressDialog.dismiss();
                ThemeConfigMeta.AppIcon appicon = new ThemeConfigMeta.AppIcon();
                // The asset name is built from themeId alone, not from filePath; themeId 42 gives
                // "42.png".
                appicon.asset = (new StringBuilder()).append(themeId).append(
                        ".png").toString();
                SetupIconDialog.newInstance(appicon, themeId).show(
                        activity.getFragmentManager(), "dialog");
            } catch (IOException e) {
                // On a write failure no icon dialog is shown; only the progress dialog is closed.
                e.printStackTrace();
                if (progressDialog.isShowing())
                    progressDialog.dismiss();
            }
        } else if (progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    @Override
    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
        if (progressDialog.isShowing())
            progressDialog.dismiss();
    }
}
