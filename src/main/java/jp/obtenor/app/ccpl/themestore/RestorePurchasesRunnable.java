/*
 * Handles the owned-items Bundle for the InappOwnedQueryRunnable that created it. With
 * RESPONSE_CODE TYPE_0 and no items, it sets the premium-theme merge flag at once. Otherwise, for
 * each item, it builds a StoreData carrying the order id, purchase JSON and signature, and asks
 * StoreApi to request the download, with one shared RestorePurchaseCallback counting completions.
 * An item that fails at any step is skipped without a report.
 */
package jp.obtenor.app.ccpl.themestore;

import android.os.Bundle;

import java.util.ArrayList;

import jp.obtenor.app.widgets.ThemerPrefs;
import jp.obtenor.app.ccpl.themestore.download.ApiCallback;
import jp.obtenor.app.ccpl.themestore.download.StoreApi;
import jp.obtenor.app.ccpl.themestore.model.PurchasedData;
import jp.obtenor.app.ccpl.themestore.model.StoreData;

import org.json.JSONObject;

class RestorePurchasesRunnable implements Runnable {
    
    final InappOwnedQueryRunnable owner;
    final Bundle result;
    
    RestorePurchasesRunnable(InappOwnedQueryRunnable owner, Bundle result) {
        this.owner = owner;
        this.result = result;
    }


    @Override
    public void run() {
        int orderResponse = result.getInt("RESPONSE_CODE");
        int okCode = ThemeStoreActivity.TYPE_0;
        
        try {
            if (orderResponse == okCode) {
                ArrayList<String> itemList = result.getStringArrayList("INAPP_PURCHASE_ITEM_LIST");
                ArrayList<String> purchaseList = result.getStringArrayList("INAPP_PURCHASE_DATA_LIST");
                ArrayList<String> signatureList = result.getStringArrayList("INAPP_DATA_SIGNATURE_LIST");
                
                // Nothing to restore, so the flag is set here instead of waiting for callbacks.
                if (itemList.size() == 0) {
                    ThemerPrefs.setMergePremiumTheme(true);
                    return;
                }
                
                // Shared by every request; RestorePurchaseCallback sets the flag once its size
                // reaches itemList.size().
                final ArrayList<Integer> tempList = new ArrayList<Integer>();
                
                ApiCallback callback = new RestorePurchaseCallback(this, tempList, itemList);
                
                for (int i = 0; i < itemList.size(); i++) {
                    try {
                        // The id is the item string with every non-digit removed, so "theme_123"
                        // gives 123. A string with no digits gives an empty string, which throws,
                        // and that item is skipped; the completion count can then never reach the
                        // item count.
                        long itemId = Long.valueOf(String.valueOf(itemList.get(i)).replaceAll("[^0-9]", ""));
                        
                        // Purchase data and signatures are read at the item's index, so the three
                        // lists must line up.
                        JSONObject pdj = new JSONObject(String.valueOf(purchaseList.get(i)));
                        String orderId = pdj.getString("orderId");
                        
                        StoreData ireq = new StoreData();
                        
                        try {
                            ireq.purchasedData = new PurchasedData();
                            ireq.purchasedData.orderId = orderId;
                            ireq.purchasedData.jsonString = String.valueOf(purchaseList.get(i));
                            ireq.purchasedData.signature = String.valueOf(signatureList.get(i));
                            
                            // All requests share one callback, so only the number of completions
                            // matters, not their order.
                            StoreApi.getInstance().requestDownload(owner.store, itemId, ireq, 0L, "", callback);
                            
                        } catch (Exception e) {
                        }
                    } catch (Exception e) {
                    }
                }
            }
        } catch (Exception e) {
        }
    }
}
