/*
 * Completes the purchase started from PurchaseDialogListener.onStop. It does the same work as
 * PurchaseCallback but reaches the activity and the material through two parent links.
 */
package jp.obtenor.app.ccpl.themestore.search;

import jp.obtenor.app.widgets.ThemerPrefs;
import jp.obtenor.app.ccpl.log.DebugLog;
import jp.obtenor.app.ccpl.themestore.DataCallback;
import jp.obtenor.app.ccpl.themestore.model.PurchasedData;
import jp.obtenor.app.ccpl.themestore.model.StoreData;

class PurchaseNestedCallback implements DataCallback {

    final PurchaseDialogListener parent;

    PurchaseNestedCallback(PurchaseDialogListener parent) {
        this.parent = parent;
    }

    @Override
    public void onSuccess(Object result) {
        try {
            StoreData storeData = new StoreData();
            storeData.purchasedData = (PurchasedData) result;
            // The product id is recorded before the grid refresh. A widget then gets the apply
            // dialog, while any other type is applied directly.
            ThemerPrefs.addProductId(storeData.purchasedData.productId);
            parent.parent.activity.adapter.notifyDataSetChanged();
            if (parent.parent.material.getType().equals("widget"))
                parent.parent.activity.showApplyDialog(parent.parent.material, storeData, parent.parent.activity.fromId);
            else
                parent.parent.activity.applyMaterial(parent.parent.material, storeData, parent.parent.activity.fromId);

        } catch (Exception e) {
            // Any error, such as a null or wrongly typed result, is only logged.
            DebugLog.logError("CCPL", "Purchase Item Error", e);
        }
    }

    @Override
    public void onFailure() {
        // A failed purchase passes code 8 to the activity.
        parent.parent.activity.showConnectionError(8);
    }
}
