/*
 * On the main thread, reads the SKU details that PurchaseDetailsRunnable left in pendingBundleA.
 * With RESPONSE_CODE TYPE_0 it parses the first entry into StoreData, then queries purchases with
 * a PurchasedItemCallback that attaches the matching purchase before reporting. An empty list
 * reports success with null, and other codes report failure.
 */
package jp.obtenor.app.ccpl.themestore;

import com.google.gson.Gson;

import java.util.ArrayList;

import jp.obtenor.app.ccpl.log.DebugLog;
import jp.obtenor.app.ccpl.themestore.model.StoreData;

class PurchaseDetailsResponseRunnable implements Runnable {
    
    final PurchaseDetailsRunnable task;

    
    PurchaseDetailsResponseRunnable(PurchaseDetailsRunnable task) {
        this.task = task;
    }

    @Override
    public void run() {
        int storeItemDataResponseCode = task.activity.pendingBundleA
                .getInt("RESPONSE_CODE");
        DebugLog.log("CCPL", "[get store item data] storeItemDataResponseCode:"
                + storeItemDataResponseCode);
        if (storeItemDataResponseCode == ThemeStoreActivity.TYPE_0) {
            ArrayList<String> mSkuDetails = task.activity.pendingBundleA
                    .getStringArrayList("DETAILS_LIST");
            DebugLog.log("CCPL", "[get store item data] mSkuDetails:"
                    + task.activity.pendingBundleA.toString());
            Gson gson = new Gson();
            // No details counts as success with a null result, so callers must handle null.
            if (mSkuDetails.size() == 0) {
                task.callback.onSuccess(null);
                return;
            }
            // Only the first entry is parsed; any further entries are ignored.
            StoreData storeData = gson.fromJson(mSkuDetails.get(0)
                    .toString(), StoreData.class);
            // The result reaches task.callback only through PurchasedItemCallback, once the
            // purchase query has answered.
            task.activity.queryPurchases(null, new PurchasedItemCallback(this, storeData));

        } else {
            task.callback.onFailure();
        }

    }

}
