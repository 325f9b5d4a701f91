/*
 * Background first step of loading an item's store data: fetches in-app SKU details for extras
 * into the activity's pendingBundleA, then posts PurchaseDetailsResponseRunnable to mainHandler.
 * sku is kept so PurchasedItemCallback can match it against owned purchases later.
 */
package jp.obtenor.app.ccpl.themestore;

import android.os.Bundle;

class PurchaseDetailsRunnable implements Runnable {
    
    final ThemeStoreActivity activity;
    final Bundle extras;
    final DataCallback callback;
    final String sku;

    
    PurchaseDetailsRunnable(ThemeStoreActivity activity, Bundle extras, DataCallback callback, String sku) {
        this.activity = activity;
        this.extras = extras;
        this.callback = callback;
        this.sku = sku;
    }

    @Override
    public void run() {
        // If the query throws, callback.onFailure runs here on the worker thread, not on the main
        // thread.
        try {
            activity.pendingBundleA = activity.billingService.getSkuDetails(3,
                    activity.getPackageName(), "inapp", extras);
        } catch (Exception e) {
            callback.onFailure();
            return;
        }

        ((ThemeStoreActivity) activity).mainHandler
                .post(new PurchaseDetailsResponseRunnable(this));
    }
}
