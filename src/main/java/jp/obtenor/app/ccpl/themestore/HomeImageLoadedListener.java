/*
 * Handles the home screen image load started by HomeImageLoader: either outcome closes the
 * activity's download dialog, and only a successful load goes on to show the result dialog.
 */
package jp.obtenor.app.ccpl.themestore;

import android.graphics.Bitmap;
import android.view.View;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

class HomeImageLoadedListener extends SimpleImageLoadingListener {
    final HomeImageLoader parent;

    HomeImageLoadedListener(HomeImageLoader parent) {
        this.parent = parent;
    }

    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
        try {
            // Dismiss errors are caught and printed, so they cannot stop the result dialog from
            // appearing.
            parent.activity.downloadDialog.dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }
        parent.activity.showResultDialog();
    }

    @Override
    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
        try {
            parent.activity.downloadDialog.dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
