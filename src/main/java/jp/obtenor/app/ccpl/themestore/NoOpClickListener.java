/*
 * Click handler with an empty onClick, so a view given it takes taps with no effect.
 */
package jp.obtenor.app.ccpl.themestore;

import android.view.View;

class NoOpClickListener implements View.OnClickListener {
    
    final BuyPremiumUserActivity activity;
    
    NoOpClickListener(BuyPremiumUserActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        
    }
}
