/*
 * Runs on the main thread after BuyIntentRunnable has stored the billing reply in the activity's
 * pendingExtras, and branches on its RESPONSE_CODE. TYPE_0 launches the returned purchase
 * PendingIntent, TYPE_7 shows the already-owned message, and any other code reports failure
 * through purchaseCallback.
 */
package jp.obtenor.app.ccpl.themestore;

import android.app.PendingIntent;
import android.content.Intent;

import jp.obtenor.app.widgets.R;
import jp.obtenor.app.ccpl.log.DebugLog;

class BuyIntentResponseRunnable implements Runnable {
    
    /**
     * The task that fetched the reply; its activity field gives access to pendingExtras and
     * purchaseCallback.
     */
    final BuyIntentRunnable task;

    
    BuyIntentResponseRunnable(BuyIntentRunnable task) {
        this.task = task;
    }

    @Override
    public void run() {
        int intentResponse = ((ThemeStoreActivity) task.activity).pendingExtras
                .getInt("RESPONSE_CODE");
        DebugLog.log("CCPL", "[item purchase] responseCode:"
                + intentResponse);
        if (intentResponse == ThemeStoreActivity.TYPE_0) {

            // item purchase dialog
            PendingIntent pendingIntents = (PendingIntent) ((ThemeStoreActivity) task.activity).pendingExtras
                    .getParcelable("BUY_INTENT");

            try {
                // Request code 1001 is what the activity's result handler receives. A null
                // BUY_INTENT makes getIntentSender throw, so it ends in the catch and is reported
                // as a failure, like a failed send.
                task.activity.startIntentSenderForResult(
                        pendingIntents.getIntentSender(), 1001, new Intent(),
                        Integer.valueOf(0), Integer.valueOf(0),
                        Integer.valueOf(0));
            } catch (Exception e) {
                ((ThemeStoreActivity) task.activity).purchaseCallback.onFailure();
            }
        } else if (intentResponse == ThemeStoreActivity.TYPE_7) {
            // This branch calls neither onFailure nor anything else on purchaseCallback, so the
            // caller hears nothing back for TYPE_7.
            task.activity
                    .showErrorDialog(task.activity.getString(R.string.dialog_message_item_already_owned));
        } else {
            ((ThemeStoreActivity) task.activity).purchaseCallback.onFailure();
        }
    }
}
