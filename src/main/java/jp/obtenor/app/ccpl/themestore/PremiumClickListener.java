/*
 * Opens BuyPremiumUserActivity from StoreDetailActivity; isDialogShowing attaches it to the vanish
 * view for users who are not premium.
 */
package jp.obtenor.app.ccpl.themestore;

import android.content.Intent;
import android.view.View;

class PremiumClickListener implements View.OnClickListener {

    final StoreDetailActivity activity;

    PremiumClickListener(StoreDetailActivity activity) {
        this.activity = activity;
    }

    @Override public void onClick(View v) {
        Intent intent = new Intent(activity, BuyPremiumUserActivity.class);
        activity.startActivity(intent);
    }
}
