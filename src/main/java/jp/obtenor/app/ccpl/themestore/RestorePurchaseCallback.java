/*
 * Counts completed download requests from one restore run. Each success appends to the shared
 * purchasedList, and when its size reaches the number of items the premium-theme merge flag is
 * set. Failures are not counted: with 3 items and one failure, the count stops at 2 and the flag
 * stays unset.
 */
package jp.obtenor.app.ccpl.themestore;

import java.util.ArrayList;

import jp.obtenor.app.widgets.ThemerPrefs;
import jp.obtenor.app.ccpl.themestore.download.ApiCallback;

class RestorePurchaseCallback implements ApiCallback {
    
    final RestorePurchasesRunnable restoreTask;
    final ArrayList purchasedList;
    final ArrayList itemList;
    
    RestorePurchaseCallback(RestorePurchasesRunnable restoreTask, ArrayList purchasedList, ArrayList itemList) {
        this.restoreTask = restoreTask;
        this.purchasedList = purchasedList;
        this.itemList = itemList;
    }

    @Override
    public void onComplete(Object data) {
        // The value added does not matter; only the list's size is checked.
        purchasedList.add(0);
        
        if (purchasedList.size() >= itemList.size()) {
            ThemerPrefs.setMergePremiumTheme(true);
        }
    }

    @Override
    public void onFailure(int code) {
    }
}
