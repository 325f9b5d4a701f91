/*
 * Runs with the owned-purchases bundle and marks the user premium when the response code equals
 * ThemeStoreActivity.TYPE_0 and the item list contains "premium_user".
 */
package jp.obtenor.app.ccpl.themestore;

import android.os.Bundle;

import java.util.ArrayList;

import jp.obtenor.app.widgets.ThemerPrefs;

class PremiumOwnedResultRunnable implements Runnable {
    final PremiumOwnedCheckRunnable ownedCheck;
    final Bundle result;

    PremiumOwnedResultRunnable(PremiumOwnedCheckRunnable ownedCheck, Bundle result) {
        this.ownedCheck = ownedCheck;
        this.result = result;
    }

    @Override
    public void run() {
        if (this.result.getInt("RESPONSE_CODE") == ThemeStoreActivity.TYPE_0) {
            try {
                ArrayList ownedSkus = this.result.getStringArrayList("INAPP_PURCHASE_ITEM_LIST");
                if (ownedSkus.contains("premium_user")) {
                    // Only ever sets the flag to true; a missing item leaves it unchanged, and a
                    // null list throws inside the try and is ignored.
                    ThemerPrefs.setPremium(true);
                }
            }
            catch (Exception e) {
            }
        }
    }
}
