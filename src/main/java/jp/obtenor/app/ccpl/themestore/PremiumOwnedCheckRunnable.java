/*
 * Makes the same owned-purchases query as InappOwnedQueryRunnable but hands the bundle to
 * PremiumOwnedResultRunnable on the handler's thread, which updates the premium flag. If the query
 * throws, nothing is posted.
 */
package jp.obtenor.app.ccpl.themestore;

import android.os.Bundle;
import android.os.Handler;

class PremiumOwnedCheckRunnable implements Runnable {
    final ThemeStoreActivity store;
    final Handler handler;

    PremiumOwnedCheckRunnable(ThemeStoreActivity store, Handler handler) {
        this.store = store;
        this.handler = handler;
    }

    @Override
    public void run() {
        try {
            Bundle ownedItems = this.store.billingService.getPurchases(3, this.store.getPackageName(), "inapp", (String)null);
            this.handler.post(new PremiumOwnedResultRunnable(this, ownedItems));
        }
        catch (Exception e) {
        }
    }
}
