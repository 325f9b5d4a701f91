/*
 * Requests a buy intent for the "premium_user" in-app item and posts the returned bundle to the
 * handler as a BuyIntentLauncher, which starts the purchase flow. If the request throws, nothing
 * is posted.
 */
package jp.obtenor.app.ccpl.themestore;

import android.os.Bundle;
import android.os.Handler;

class PremiumBuyIntentRunnable implements Runnable {

    final ThemeStoreActivity store;
    final Handler handler;

    PremiumBuyIntentRunnable(ThemeStoreActivity store, Handler handler) {
        this.store = store;
        this.handler = handler;
    }

    @Override
    public void run() {
        try {
            Bundle buyIntentBundle = this.store.billingService.getBuyIntent(3, this.store.getPackageName(), "premium_user", "inapp", "");
            this.handler.post(new BuyIntentLauncher(this, buyIntentBundle));
        }
        catch (Exception e) {
        }
    }
}
