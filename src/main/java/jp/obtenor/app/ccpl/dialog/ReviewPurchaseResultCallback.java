/*
 * Same steps as PurchaseResultCallback, reached one level deeper through ReviewPurchaseCallback,
 * so the widget dialog is owner.owner.owner. On success it records the product id, refreshes the
 * grid and opens the apply dialog with the purchase data. Exceptions are logged, and failure shows
 * error 8.
 */
package jp.obtenor.app.ccpl.dialog;

import jp.obtenor.app.widgets.ThemerPrefs;
import jp.obtenor.app.ccpl.log.DebugLog;
import jp.obtenor.app.ccpl.themestore.DataCallback;
import jp.obtenor.app.ccpl.themestore.model.PurchasedData;
import jp.obtenor.app.ccpl.themestore.model.StoreData;

class ReviewPurchaseResultCallback implements DataCallback {

    final ReviewPurchaseCallback owner;

    ReviewPurchaseResultCallback(ReviewPurchaseCallback reviewPurchaseCallback) {
        super();
        owner = reviewPurchaseCallback;
    }

    @Override
    public void onSuccess(Object result) {
        try {
            StoreData storeData = new StoreData();
            storeData.purchasedData = (PurchasedData) result;
            ThemerPrefs.addProductId(storeData.purchasedData.productId);
            owner.owner.owner.adapter.notifyDataSetChanged();

            owner.owner.owner.activity.showApplyDialog(owner.owner.material, storeData, -1);
        } catch (Exception e) {
            DebugLog.logError("CCPL", "Purchase Item Error", e);
        }
    }

    @Override
    public void onFailure() {
        owner.owner.owner.showError(8);
    }
}
