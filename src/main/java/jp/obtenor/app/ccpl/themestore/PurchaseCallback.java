/*
 * Receives the outcome of a store purchase started from ThemeDetailActivity. On success it stores
 * the PurchasedData on the detail's storeData, creating that holder when absent, marks the
 * activity purchased and sets buy-done, then calls isDialogShowing. On failure it shows connection
 * error 8.
 */
package jp.obtenor.app.ccpl.themestore;

import jp.obtenor.app.widgets.ThemerPrefs;
import jp.obtenor.app.ccpl.log.DebugLog;
import jp.obtenor.app.ccpl.themestore.model.PurchasedData;
import jp.obtenor.app.ccpl.themestore.model.StoreData;

class PurchaseCallback implements DataCallback {

    final ThemeDetailActivity activity;

    PurchaseCallback(ThemeDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(Object data) {
        try {
            if (activity.detail.storeData == null) {
                activity.detail.storeData = new StoreData();
            }
            // If the data is not PurchasedData, the cast throws. The error is logged, and
            // isPurchased and buy-done stay unchanged.
            activity.detail.storeData.purchasedData = (PurchasedData) data;
            activity.isPurchased = true;
            ThemerPrefs.setBuyDone(true);
            activity.isDialogShowing();
        } catch (Exception e) {
            DebugLog.logError("CCPL", "Purchase Item Error", e);
        }
    }

    @Override
    public void onFailure() {
        activity.showConnectionError(8);
    }
}
