/*
 * Opens an ad's click target in whatever app handles a VIEW intent for its URI, then closes the
 * activity that showed the ad.
 */
package jp.obtenor.app.ccpl.menu.iconmenu;

import android.content.Intent;
import android.net.Uri;

import jp.obtenor.app.ccpl.themestore.model.AdList.Ad;

class AdClickListener implements android.view.View.OnClickListener {
    final IconLinkActivity activity;
    final Ad ad;

    AdClickListener(IconLinkActivity iconlinkactivity, Ad clickedAd) {
        activity = iconlinkactivity;
        ad = clickedAd;
    }

    @Override
    public void onClick(android.view.View view) {
        try {
            Uri uri = Uri.parse(ad.click);
            Intent intent = new Intent("android.intent.action.VIEW", uri);
            activity.startActivity(intent);
            // Runs only after startActivity returns, so if that call throws, the activity stays
            // open.
            activity
                    .finish();
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }
}
