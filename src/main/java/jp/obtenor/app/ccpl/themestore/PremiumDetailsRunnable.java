/*
 * Background step for BuyPremiumUserActivity: queries billingService for in-app SKU details for
 * the extras Bundle and posts the reply to handler as a PremiumDetailsResponseRunnable.
 */
package jp.obtenor.app.ccpl.themestore;

import android.os.Bundle;
import android.os.Handler;

class PremiumDetailsRunnable implements Runnable {

    final BuyPremiumUserActivity activity;
    final Bundle extras;
    final Handler handler;

    PremiumDetailsRunnable(BuyPremiumUserActivity activity, Bundle extras, Handler handler) {
        this.activity = activity;
        this.extras = extras;
        this.handler = handler;
    }

    @Override
    public void run() {
        // If the query throws, nothing is posted and no failure is reported.
        try {
            Bundle pendingBundleA = activity.billingService.getSkuDetails(
                    3,
                    activity.getPackageName(), "inapp", extras);
            handler.post(new PremiumDetailsResponseRunnable(this, pendingBundleA));
        } catch (Exception e) {
        }
    }

}
