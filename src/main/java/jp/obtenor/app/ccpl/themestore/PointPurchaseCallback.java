/*
 * StartStopListener for a purchase on ThemeDetailActivity. onStart marks the theme as purchased,
 * records its product id and the buy-done flag in ThemerPrefs, and posts the activity's
 * updateRunnable after one second. onStop starts a purchase of the same product and theme id, with
 * a PurchaseCallback.
 */
package jp.obtenor.app.ccpl.themestore;

import android.os.Handler;

import jp.obtenor.app.widgets.ThemerPrefs;
import jp.obtenor.app.ccpl.log.DebugLog;

class PointPurchaseCallback implements StartStopListener {
    final ThemeDetailActivity activity;

    PointPurchaseCallback(ThemeDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onStart() {
        try {
            this.activity.isPurchased = true;
            ThemerPrefs.addProductId(this.activity.detail.productId);
            ThemerPrefs.setBuyDone(true);
            new Handler().postDelayed(this.activity.updateRunnable, 1000);
        } catch (Exception e) {
            // Errors are only logged; the screen is not told.
            DebugLog.logError("CCPL", "Purchase Item Error", e);
        }
    }

    @Override
    public void onStop() {
        this.activity.startPurchase(
                this.activity.detail.productId,
                this.activity.detail.id, new PurchaseCallback(this.activity));
    }
}
