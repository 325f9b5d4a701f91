/*
 * Click handler that finishes the BuyPremiumUserActivity it was built with, whichever view was
 * tapped.
 */
package jp.obtenor.app.ccpl.themestore;

import android.view.View;

class CloseClickListener implements View.OnClickListener {
    
    final BuyPremiumUserActivity activity;
    
    CloseClickListener(BuyPremiumUserActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
