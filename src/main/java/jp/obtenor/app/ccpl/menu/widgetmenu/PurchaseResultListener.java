/*
 * Handles the result of a purchase started by UnlockListener.onBuy. On success it records the
 * bought product id, refreshes the grid and applies the theme with the purchase data. On failure
 * it passes status 8 to showConnectionError.
 */
package jp.obtenor.app.ccpl.menu.widgetmenu;

import jp.obtenor.app.widgets.ThemerPrefs;
import jp.obtenor.app.ccpl.log.DebugLog;
import jp.obtenor.app.ccpl.themestore.DataCallback;
import jp.obtenor.app.ccpl.themestore.model.PurchasedData;
import jp.obtenor.app.ccpl.themestore.model.StoreData;

class PurchaseResultListener implements DataCallback {
    final UnlockListener unlockListener;

    PurchaseResultListener(UnlockListener unlockListener2) {
        unlockListener = unlockListener2;
    }

    @Override
    public void onSuccess(Object result) {
        try {
            StoreData data = new StoreData();
            // If the result is not PurchasedData, this cast throws and the catch below only logs,
            // so nothing is applied.
            data.purchasedData = (PurchasedData) result;
            ThemerPrefs.addProductId(data.purchasedData.productId);
            unlockListener.activity.adapter.notifyDataSetChanged();
            unlockListener.activity.applyTheme(unlockListener.material, data);


        } catch (Exception e) {
            DebugLog.logError("CCPL", "Purchase Item Error", e);
        }
    }

    @Override
    public void onFailure() {
        unlockListener.activity.showConnectionError(8);
    }
}
