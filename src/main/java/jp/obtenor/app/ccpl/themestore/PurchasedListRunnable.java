/*
 * Background step that lists owned in-app purchases: calls billingService.getPurchases with sku as
 * the last argument, stores the Bundle in pendingBundleB and posts PurchasedListResponseRunnable
 * to mainHandler.
 */
package jp.obtenor.app.ccpl.themestore;

import java.util.List;

class PurchasedListRunnable implements Runnable {
    
    final ThemeStoreActivity activity;
    final String sku;
    final DataCallback callback;
    /**
     * Purchases from earlier results, appended after this page's entries; may be null.
     */
    final List continuationList;

    
    PurchasedListRunnable(ThemeStoreActivity activity, String sku, DataCallback callback, List continuationList) {
        this.activity = activity;
        this.sku = sku;
        this.callback = callback;
        this.continuationList = continuationList;
    }

    @Override
    public void run() {
        // If the call throws, failure is reported on this worker thread and nothing is posted.
        try {
            activity.pendingBundleB = activity.billingService.getPurchases(3,
                    activity.getPackageName(), "inapp", sku);
        } catch (Exception e) {
            callback.onFailure();
            return;
        }
        ((ThemeStoreActivity) activity).mainHandler
                .post(new PurchasedListResponseRunnable(this));
    }

}
