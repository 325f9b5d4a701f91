/*
 * Receives the reply to a widget purchase for WidgetUnlockListener and marks the detail screen's
 * item as bought.
 */
package jp.obtenor.app.ccpl.themestore;

import jp.obtenor.app.widgets.ThemerPrefs;
import jp.obtenor.app.ccpl.log.DebugLog;
import jp.obtenor.app.ccpl.themestore.model.PurchasedData;
import jp.obtenor.app.ccpl.themestore.model.StoreData;

class WidgetBuyCallback implements DataCallback {
    final WidgetUnlockListener parent;

    WidgetBuyCallback(WidgetUnlockListener parent) {
        this.parent = parent;
    }

    @Override
    public void onSuccess(Object data) {
        try {
            // A detail with no store listing gets an empty StoreData, so the purchase record has
            // an object to be stored in.
            if (parent.activity.detail.storeData == null) {
                parent.activity.detail.storeData = new StoreData();
            }
            // A reply that is not PurchasedData fails this cast before isPurchased is set and is
            // shown as error 11. A null reply passes the cast and counts as bought.
            parent.activity.detail.storeData.purchasedData = (PurchasedData) data;
            parent.activity.isPurchased = true;
            ThemerPrefs.setBuyDone(true);
            parent.activity.isDialogShowing();
        } catch (Exception e) {
            DebugLog.logError("CCPL", "Purchase Item Error", e);
            parent.activity.showConnectionError(11);
        }
    }

    @Override
    public void onFailure() {
        parent.activity.showConnectionError(8);
    }
}
