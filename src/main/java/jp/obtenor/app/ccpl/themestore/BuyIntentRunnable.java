/*
 * First, background step of a purchase: asks billingService for a buy intent for sku, stores the
 * Bundle in the activity's pendingExtras, then posts BuyIntentResponseRunnable to mainHandler to
 * act on it.
 */
package jp.obtenor.app.ccpl.themestore;

class BuyIntentRunnable implements Runnable {
    
    final ThemeStoreActivity activity;
    final String sku;

    
    BuyIntentRunnable(ThemeStoreActivity activity, String sku) {
        this.activity = activity;
        this.sku = sku;
    }

    @Override
    public void run() {
        // If the request throws, onFailure runs here on the worker thread and nothing is posted.
        try {
            ((ThemeStoreActivity) activity).pendingExtras =
            activity.billingService.getBuyIntent(3, activity.getPackageName(), sku, "inapp",
                    "");
        } catch (Exception e) {
            ((ThemeStoreActivity) activity).purchaseCallback.onFailure();
            return;
        }

        ((ThemeStoreActivity) activity).mainHandler
                .post(new BuyIntentResponseRunnable(this));
    }
}
