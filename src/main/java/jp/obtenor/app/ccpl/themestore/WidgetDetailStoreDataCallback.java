/*
 * Handles the store-data reply for a widget detail screen, reached through PurchaseResultCallback
 * and its loader. It sets the price, storeData and isPurchased on the activity, then calls
 * isDialogShowing. Unlike the theme version, it decides isPurchased inside each branch.
 */
package jp.obtenor.app.ccpl.themestore;

import android.text.TextUtils;

import jp.obtenor.app.widgets.ThemerPrefs;
import jp.obtenor.app.ccpl.log.DebugLog;
import jp.obtenor.app.ccpl.store.UnlockManager;
import jp.obtenor.app.ccpl.themestore.model.StoreData;

/**
 * Receives the store data of a premium item for PurchaseResultCallback.
 * @see PurchaseResultCallback
 */
class WidgetDetailStoreDataCallback implements DataCallback {
    final PurchaseResultCallback holder;

    /**
     * Constructor
     * @param holder the PurchaseResultCallback which started the query
     */
    WidgetDetailStoreDataCallback(PurchaseResultCallback holder) {
        this.holder = holder;
    }

    @Override
    public void onSuccess(Object data) {
        // A null reply resets isPurchased to false, even when byPoint is set.
        if (data == null) {
            holder.loader.activity.priceText = "-";
            holder.loader.activity.isPurchased = false;
            holder.loader.activity.detail.storeData = null;
            holder.loader.activity.isDialogShowing();
        } else {
            try {
                StoreData storeData = (StoreData) data;
                holder.loader.activity.priceText = storeData.price;
                // && binds tighter than ||, so a point purchase counts whether or not a signed
                // record exists. For example, a record with an empty signature and byPoint false
                // gives false.
                if (storeData.purchasedData != null && !TextUtils.isEmpty(storeData.purchasedData.signature) || holder.byPoint) {
                    holder.loader.activity.isPurchased = true;
                } else {
                    holder.loader.activity.isPurchased = false;
                }
                // A local unlock, looked up by themeId, overrides both checks above.
                if (UnlockManager.isThemeUnlocked(holder.loader.activity.detail.themeId)) {
                    holder.loader.activity.isPurchased = true;
                }
                holder.loader.activity.detail.storeData = storeData;

                if (holder.loader.activity.isPurchased) {
                    ThemerPrefs.addProductId(holder.loader.activity.detail.productId);
                }
                holder.loader.activity.isDialogShowing();

            } catch (Exception e) {
                // On an exception, isDialogShowing is skipped and isPurchased keeps whatever was
                // set before the throw.
                DebugLog.logError("CCPL", "get store-data error", e);
            }
        }

    }

    @Override
    public void onFailure() {
        holder.loader.activity.showConnectionError(8);
    }
}
