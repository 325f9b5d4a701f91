/*
 * Click handler that runs BuyPremiumUserActivity.restorePurchases on every tap, whichever view was
 * clicked.
 */
package jp.obtenor.app.ccpl.themestore;

import android.view.View;

class PremiumBuyClickListener implements View.OnClickListener {
    
    final BuyPremiumUserActivity activity;
    
    PremiumBuyClickListener(BuyPremiumUserActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.restorePurchases();
    }
}
