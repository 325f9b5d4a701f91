/*
 * Image loading listener that shows the activity's result dialog once the image has loaded;
 * failures and cancellations fall through to the library's empty defaults.
 */
package jp.obtenor.app.ccpl.themestore;

import android.graphics.Bitmap;
import android.view.View;

import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

class HomeImageLoadListener extends SimpleImageLoadingListener {
    final ApplyCocoPPaThemeActivity activity;

    HomeImageLoadListener(ApplyCocoPPaThemeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
        activity.showResultDialog();
    }
}
