/*
 * Finishes a direct purchase. The returned PurchasedData is wrapped in a new StoreData, its
 * product id is recorded in ThemerPrefs, the grid is refreshed, and the material is handed back to
 * the activity.
 */
package jp.obtenor.app.ccpl.themestore.search;

import jp.obtenor.app.widgets.ThemerPrefs;
import jp.obtenor.app.ccpl.log.DebugLog;
import jp.obtenor.app.ccpl.themestore.DataCallback;
import jp.obtenor.app.ccpl.themestore.model.PurchasedData;
import jp.obtenor.app.ccpl.themestore.model.StoreData;

class PurchaseCallback implements DataCallback {

    final MaterialPurchaseListener parent;

    PurchaseCallback(MaterialPurchaseListener parent) {
        this.parent = parent;
    }

    @Override
    public void onSuccess(Object result) {
        try {
            StoreData storeData = new StoreData();
            storeData.purchasedData = (PurchasedData) result;
            ThemerPrefs.addProductId(storeData.purchasedData.productId);
            parent.activity.adapter.notifyDataSetChanged();
            // Widgets go through the apply dialog; every other type is applied at once, with the
            // same store data and source id.
            if (parent.material.getType().equals("widget"))
                parent.activity.showApplyDialog(parent.material, storeData, parent.activity.fromId);
            else
                parent.activity.applyMaterial(parent.material, storeData, parent.activity.fromId);
        } catch (Exception e) {
            // A null result, or one that is not PurchasedData, is only logged, so no dialog or
            // apply follows.
            DebugLog.logError("CCPL", "Purchase Item Error", e);
        }
    }

    @Override
    public void onFailure() {
        parent.activity.showConnectionError(8);
    }
}
