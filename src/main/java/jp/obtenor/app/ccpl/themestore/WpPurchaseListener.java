/*
 * On start, records the wallpaper as purchased in the activity and in ThemerPrefs, then schedules
 * refreshRunnable to update the screen 500 ms later; stop does nothing.
 */
package jp.obtenor.app.ccpl.themestore;

import android.os.Handler;

import jp.obtenor.app.widgets.ThemerPrefs;
import jp.obtenor.app.ccpl.log.DebugLog;

class WpPurchaseListener implements StartStopListener {
    final WpDetailActivity activity;

    WpPurchaseListener(WpDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onStart() {
        try {
            activity.isPurchased = true;
            ThemerPrefs.addProductId(activity.detail.productId);
            ThemerPrefs.setBuyDone(true);

            // update the button after a short delay
            Handler h = new Handler();
            // new Handler() binds to the calling thread's Looper, so onStart must run on a thread
            // that has one; otherwise the constructor throws and the error is only logged.
            h.postDelayed(activity.refreshRunnable, 500);

        } catch (Exception e) {
            DebugLog.logError("CCPL", "Purchase Item Error", e);
        }
    }

    @Override
    public void onStop() {
        // NOP
    }
}
