/*
 * Takes the purchased-items list for one item lookup and attaches the purchase whose productId
 * equals the requested sku to the StoreData. It then forwards that StoreData to the original
 * DataCallback, and failures are passed through unchanged.
 */
package jp.obtenor.app.ccpl.themestore;

import java.util.List;

import jp.obtenor.app.ccpl.log.DebugLog;
import jp.obtenor.app.ccpl.themestore.model.PurchasedData;
import jp.obtenor.app.ccpl.themestore.model.StoreData;

class PurchasedItemCallback implements DataCallback {
    
    final PurchaseDetailsResponseRunnable parent;
    final StoreData data;

    
    PurchasedItemCallback(PurchaseDetailsResponseRunnable parent, StoreData data) {
        this.parent = parent;
        this.data = data;
    }

    @Override
    public void onSuccess(Object result) {
        try {
            // Index of the match, used only in the log; -1 means no match, and data.purchasedData
            // is then left as it was.
            int isPurchased = -1;
            
            // Unchecked cast. A null or wrongly typed result throws into the catch, which reports
            // success with null rather than failure.
            List<PurchasedData> items = (List<PurchasedData>) result;
            for (int i = 0; i < items.size(); i++) {
                // The first match wins; later entries with the same productId are not looked at.
                if (parent.task.sku.equals(((PurchasedData) items.get(i)).productId)) {
                    isPurchased = i;
                    data.purchasedData = (PurchasedData) items.get(i);
                    break;
                }
            }
            DebugLog.log("CCPL", "isPurchased:" + isPurchased);
            parent.task.callback.onSuccess(data);
        } catch (Exception e) {
            DebugLog.logError("CCPL",
                    "getPurchasedItemData Error", e);
            parent.task.callback.onSuccess(null);
        }
    }

    @Override
    public void onFailure() {
        parent.task.callback.onFailure();
    }
}
