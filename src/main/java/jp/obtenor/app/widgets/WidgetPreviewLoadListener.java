/*
 * Receives image loader callbacks for one widget preview. On success it stores the bitmap as the
 * row's previewBitmap; on failure it only logs, leaving the preview that was set before the load
 * started.
 */
package jp.obtenor.app.widgets;

import android.graphics.Bitmap;
import android.view.View;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import jp.obtenor.app.ccpl.log.DebugLog;

class WidgetPreviewLoadListener  extends SimpleImageLoadingListener {
    final View view;
    final WidgetsAdapter adapter;

    WidgetPreviewLoadListener(final WidgetsAdapter args, final View viewT) {
        adapter = args;
        view = viewT;
    }

    // Loading complete: use the loaded image as preview
    @Override
    public void onLoadingComplete(String imageUri, View imageView, Bitmap loadedImage) {
        // The bitmap goes to the view given to the constructor, not to the imageView argument, and
        // that view must be a PagedViewWidget.
        DebugLog.log("WidgetsFragment", "onLoadingComplete");
        ((PagedViewWidget) view).previewBitmap = loadedImage;
    }

    // Loading failed
    @Override
    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
        DebugLog.log("WidgetsFragment", "onLoadingFailed");
    }
}
