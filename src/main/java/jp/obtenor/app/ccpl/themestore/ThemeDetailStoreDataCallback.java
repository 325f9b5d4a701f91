/*
 * Handles the store-data reply for a theme detail screen, reached through PurchaseCheckCallback
 * and its parent. It sets the price text, keeps the StoreData on the detail and decides
 * isPurchased from three sources: a point purchase recorded by the parent, a signed purchase
 * record, or a local unlock of the theme. Owned product ids are added to ThemerPrefs before
 * isDialogShowing is called.
 */
package jp.obtenor.app.ccpl.themestore;

import android.text.TextUtils;

import jp.obtenor.app.widgets.ThemerPrefs;
import jp.obtenor.app.ccpl.log.DebugLog;
import jp.obtenor.app.ccpl.store.UnlockManager;
import jp.obtenor.app.ccpl.themestore.model.StoreData;

class ThemeDetailStoreDataCallback implements DataCallback {
    final PurchaseCheckCallback parent;

    ThemeDetailStoreDataCallback(PurchaseCheckCallback parent) {
        this.parent = parent;
    }

    @Override
    public void onSuccess(Object data) {
        // licenseOwned starts false, so after a null reply or an exception inside the try only the
        // point purchase can make the theme count as bought.
        boolean licenseOwned = false;
        if(data == null) {
            // A null reply means there is no store listing: the price shows "-" and any earlier
            // store data is dropped.
            parent.parent.activity.priceText = "-";
            parent.parent.activity.detail.storeData = null;
        } else {
            try {
                StoreData storeData = (StoreData) data;
                parent.parent.activity.priceText = storeData.price;
                if (storeData.purchasedData != null && !TextUtils.isEmpty(storeData.purchasedData.signature)) {
                    licenseOwned = true;
                }
                if(UnlockManager.isThemeUnlocked(parent.parent.activity.detail.id)) {
                    licenseOwned = true;
                }
                parent.parent.activity.detail.storeData = storeData;
                if (licenseOwned) {
                    ThemerPrefs.addProductId(parent.parent.activity.detail.productId);
                }
            } catch (Exception e) {
                DebugLog.logError("CCPL", "get store-data error", e);
            }
        }
        // This runs for every reply, even after a caught exception. For example, purchasedByPoint
        // true with a null reply still gives isPurchased true.
        parent.parent.activity.isPurchased = parent.purchasedByPoint || licenseOwned;
        if ((parent.parent.activity).isPurchased) {
            ThemerPrefs.addProductId(parent.parent.activity.detail.productId);
        }
        parent.parent.activity.isDialogShowing();
    }

    @Override
    public void onFailure() {
        // Any failure of the store-data query is shown through the activity as connection error 8
        // with this prefix text.
        parent.parent.activity.showConnectionErrorWithPrefix(8, "Theme Detail 3");
    }
}
