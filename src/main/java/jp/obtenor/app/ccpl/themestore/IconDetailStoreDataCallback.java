/*
 * Passes the store lookup result to the IconDetailActivity reached through
 * purchaseCallback.callback.activity. It stores the price text, the purchase state and the
 * StoreData there, records a purchased product id in ThemerPrefs, then calls isDialogShowing. A
 * failed lookup shows connection error 8.
 */
package jp.obtenor.app.ccpl.themestore;

import android.text.TextUtils;

import jp.obtenor.app.widgets.ThemerPrefs;
import jp.obtenor.app.ccpl.log.DebugLog;
import jp.obtenor.app.ccpl.store.UnlockManager;
import jp.obtenor.app.ccpl.themestore.model.StoreData;

class IconDetailStoreDataCallback implements DataCallback {
    final PurchaseConfirmCallback purchaseCallback;

    IconDetailStoreDataCallback(PurchaseConfirmCallback callback1) {
        purchaseCallback = callback1;
    }

    @Override
    public void onSuccess(Object result) {
        // A null result means there is no store entry: the price shows as "-" and the icon counts
        // as not purchased.
        if (result == null) {
            purchaseCallback.callback.activity.priceText = "-";
            purchaseCallback.callback.activity.isPurchased = false;
            purchaseCallback.callback.activity.iconDetail.storeData = null;
            purchaseCallback.callback.activity.isDialogShowing();
        } else {
            try {
                StoreData storeData = (StoreData) result;
                purchaseCallback.callback.activity.priceText = storeData.price;
                // Counts as purchased if purchasedData has a non-empty signature or
                // purchaseCallback.purchased is true; for example, no purchasedData but purchased
                // set to true still gives true.
                purchaseCallback.callback.activity.isPurchased = (storeData.purchasedData != null && !TextUtils.isEmpty(storeData.purchasedData.signature)) || purchaseCallback.purchased;
                // An unlocked theme counts as purchased whatever the two checks above gave.
                if (UnlockManager.isThemeUnlocked(purchaseCallback.callback.activity.iconDetail.themeId)) {
                    purchaseCallback.callback.activity.isPurchased = true;
                }
                purchaseCallback.callback.activity.iconDetail.storeData = storeData;
                if (purchaseCallback.callback.activity.isPurchased) {
                    ThemerPrefs.addProductId(purchaseCallback.callback.activity.iconDetail.productId);
                }
                purchaseCallback.callback.activity.isDialogShowing();
                return;
            } catch (Exception e) {
                // A result of another type fails the cast; the error is only logged, so later
                // steps, including isDialogShowing, do not run.
                DebugLog.logError("CCPL", "get store-data error", e);
                return;
            }
        }
        return;
    }

    @Override
    public void onFailure() {
        purchaseCallback.callback.activity.showConnectionError(8);
    }
}
