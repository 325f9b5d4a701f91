/*
 * On a tap, opens BuyPremiumUserActivity and finishes the current activity, so going back from the
 * purchase screen does not return here.
 */
package jp.obtenor.app.ccpl.menu.iconmenu;

import android.content.Intent;

import jp.obtenor.app.ccpl.themestore.BuyPremiumUserActivity;

class PremiumClickListener implements android.view.View.OnClickListener {
    final IconLinkActivity activity;

    PremiumClickListener(IconLinkActivity iconlinkactivity) {
        activity = iconlinkactivity;
    }

    @Override
    public void onClick(android.view.View view) {
        Intent intent = new Intent(activity,
                BuyPremiumUserActivity.class);
        activity.startActivity(intent);
        activity.finish();
    }
}
