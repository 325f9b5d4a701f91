/*
 * On success, records the purchased product id in prefs, refreshes the grid and opens the apply
 * dialog with a StoreData holding the purchase. The result must be a PurchasedData; any exception
 * is logged rather than shown. On failure, shows error 8.
 */
package jp.obtenor.app.ccpl.dialog;

import jp.obtenor.app.widgets.ThemerPrefs;
import jp.obtenor.app.ccpl.log.DebugLog;
import jp.obtenor.app.ccpl.themestore.DataCallback;
import jp.obtenor.app.ccpl.themestore.model.PurchasedData;
import jp.obtenor.app.ccpl.themestore.model.StoreData;

class PurchaseResultCallback implements DataCallback {


    final PurchaseCallback owner;

    PurchaseResultCallback(PurchaseCallback purchaseCallback) {
        super();
        owner = purchaseCallback;
    }

    @Override
    public void onSuccess(Object result) {
        try {
            StoreData storeData = new StoreData();
            storeData.purchasedData = (PurchasedData) result;
            ThemerPrefs.addProductId(storeData.purchasedData.productId);
            // The widget dialog is reached through the PurchaseCallback owner, hence owner.owner.
            owner.owner.adapter.notifyDataSetChanged();

            owner.owner.activity.showApplyDialog(owner.material, storeData, -1);
        } catch (Exception e) {
            DebugLog.logError("CCPL", "Purchase Item Error", e);
        }
    }

    @Override
    public void onFailure() {
        owner.owner.showError(8);
    }
}
