/*
 * Records a completed item purchase on start: it marks the activity as purchased, saves the
 * product id and the buy-done flag, then schedules the activity's refresh. onStop does nothing.
 */
package jp.obtenor.app.ccpl.themestore;

import android.os.Handler;

import jp.obtenor.app.widgets.ThemerPrefs;
import jp.obtenor.app.ccpl.log.DebugLog;

class PurchaseItemCallback implements StartStopListener {
    final IconDetailActivity activity;

    PurchaseItemCallback(IconDetailActivity activity1) {
        activity = activity1;
    }

    @Override
    public void onStart() {
        // Any exception is only logged, and the steps already done stay in place. The refresh runs
        // 500 ms later on a Handler bound to the calling thread's looper.
        try {
            activity.isPurchased = true;
            ThemerPrefs.addProductId(activity.iconDetail.productId);
            ThemerPrefs.setBuyDone(true);
            (new Handler()).postDelayed(activity.refreshRunnable, 500L);
        } catch (Exception e) {
            DebugLog.logError("CCPL", "Purchase Item Error", e);
        }
    }

    @Override
    public void onStop() {
    }

}
