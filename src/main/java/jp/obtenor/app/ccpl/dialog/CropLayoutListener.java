/*
 * On each global layout of the crop screen, schedules a CropStartRunnable 300 ms later, and that
 * runnable removes this listener.
 */
package jp.obtenor.app.ccpl.dialog;

import android.os.Handler;
import android.view.ViewTreeObserver;

class CropLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

    final CropImageActivity cropActivity;

    CropLayoutListener(CropImageActivity activity) {
        cropActivity = activity;
    }

    @Override
    public void onGlobalLayout() {
        new Handler().postDelayed(new CropStartRunnable(this, this), 300);
    }
}
