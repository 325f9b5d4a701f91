/*
 * Turns the result of the product detail query into the wallpaper screen's price and purchase
 * state, then calls isDialogShowing on the activity. Null data means there is no store entry: the
 * price shows "-" and the item counts as not purchased.
 */
package jp.obtenor.app.ccpl.themestore;

import android.text.TextUtils;

import jp.obtenor.app.widgets.ThemerPrefs;
import jp.obtenor.app.ccpl.log.DebugLog;
import jp.obtenor.app.ccpl.store.UnlockManager;
import jp.obtenor.app.ccpl.themestore.model.StoreData;

class StoreDataPurchaseCallback implements DataCallback {
    final PurchaseFlowCallback parent;

    StoreDataPurchaseCallback(PurchaseFlowCallback parent) {
        this.parent = parent;
    }

    @Override
    public void onSuccess(Object data) {
        if (data == null) {
            parent.parent.activity.priceText = "-";
            parent.parent.activity.isPurchased = false;
            parent.parent.activity.detail.storeData = null;
            parent.parent.activity.isDialogShowing();
        } else {
            try {
                StoreData storeData = (StoreData) data;
                parent.parent.activity.priceText = storeData.price;
                // && binds tighter than ||, so the item counts as purchased either with a purchase
                // record that has a signature or with the point-purchase flag from
                // PurchaseFlowCallback.
                if (storeData.purchasedData != null && !TextUtils.isEmpty(storeData.purchasedData.signature) || parent.purchased) {
                    parent.parent.activity.isPurchased = true;
                } else {
                    parent.parent.activity.isPurchased = false;
                }
                // An unlocked theme overrides either result to purchased.
                if (UnlockManager.isThemeUnlocked(parent.parent.activity.detail.themeId)) {
                    parent.parent.activity.isPurchased = true;
                }

                parent.parent.activity.detail.storeData = storeData;

                if (parent.parent.activity.isPurchased) {
                    // Only purchased items add their product id to ThemerPrefs.
                    ThemerPrefs.addProductId(parent.parent.activity.detail.productId);
                }
                parent.parent.activity.isDialogShowing();
            } catch (Exception e) {
                // A failed cast or other error is only logged, and isDialogShowing is then not
                // called.
                DebugLog.logError("CCPL", "get store-data error", e);
            }
        }
    }

    @Override
    public void onFailure() {
        parent.parent.activity.showConnectionError(8);
    }
}
