/*
 * On the main thread, reads the purchases Bundle that PurchasedListRunnable stored in
 * pendingBundleB. With RESPONSE_CODE TYPE_0 it parses each purchase JSON into PurchasedData, pairs
 * it with its signature, records the product ids and appends continuationList. If the reply
 * carries a continuation token, it asks the activity to query the next page with the same
 * callback; otherwise it hands the list to the callback.
 */
package jp.obtenor.app.ccpl.themestore;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import jp.obtenor.app.widgets.ThemerPrefs;
import jp.obtenor.app.ccpl.log.DebugLog;
import jp.obtenor.app.ccpl.themestore.model.PurchasedData;

class PurchasedListResponseRunnable implements Runnable {
    
    final PurchasedListRunnable task;

    
    PurchasedListResponseRunnable(PurchasedListRunnable task) {
        this.task = task;
    }

    @Override
    public void run() {
        int checkPurchaseDataResponse = task.activity.pendingBundleB
                .getInt("RESPONSE_CODE");
        DebugLog.log("CCPL",
                "[get purchased list] checkPurchaseDataResponse:"
                        + checkPurchaseDataResponse);
        // Any other response code returns without calling the callback, so the caller gets no
        // answer.
        if (checkPurchaseDataResponse == ThemeStoreActivity.TYPE_0) {
            try {
                ArrayList<String> purchaseDataList = task.activity.pendingBundleB
                        .getStringArrayList("INAPP_PURCHASE_DATA_LIST");
                ArrayList<String> signatureList = task.activity.pendingBundleB
                        .getStringArrayList("INAPP_DATA_SIGNATURE_LIST");
                String continuationToken = task.activity.pendingBundleB
                        .getString("INAPP_CONTINUATION_TOKEN");
                DebugLog.log("CCPL",
                        "purchaseDataList:" + purchaseDataList.toString());
                DebugLog.log("CCPL",
                        "signatureList:" + signatureList.toString());
                DebugLog.log("CCPL", "continuationToken:" + continuationToken);

                List<String> productIds = new ArrayList<String>();
                List<PurchasedData> purchasedDataList = new ArrayList<PurchasedData>();
                // Purchase data and signatures are paired by index, so the two lists must have the
                // same order. A shorter signature list throws into the catch and reports failure.
                for (int i = 0; i < purchaseDataList.size(); i++) {
                    String jsonString = purchaseDataList.get(i);
                    // JSON parse
                    PurchasedData purchasedData = (new Gson())
                            .fromJson(jsonString, PurchasedData.class);

                    purchasedData.signature = signatureList.get(i);
                    purchasedData.jsonString = jsonString;
                    DebugLog.log("CCPL", "[" + purchasedData.productId
                            + "]" + purchasedData.purchaseState + "\n"
                            + purchasedData.jsonString);
                    // Purchased Items
                    purchasedDataList.add(purchasedData);

                    productIds.add(purchasedData.productId);
                }

                // Only this page's product ids are stored, taken before continuationList entries
                // are appended.
                ThemerPrefs.addAllProductIds(productIds);
                // Carried entries go after this page's, so with 2 new and 3 carried purchases the
                // list holds 5, the new ones first.
                if (task.continuationList != null) {
                    purchasedDataList.addAll(task.continuationList);
                }

                // Stored statically on ThemeStoreActivity for every page, not only the last one.
                ThemeStoreActivity.setPurchasedData(purchasedDataList);

                // With a token, the callback is handed to the next query instead of being called
                // here.
                if (continuationToken != null) {
                    task.activity.queryPurchases(continuationToken, task.callback);
                } else {
                    task.callback.onSuccess(purchasedDataList);
                }
            } catch (Exception e) {
                // A missing list, bad JSON or unpaired signatures end in onFailure.
                task.callback.onFailure();
            }
        }
    }

}
