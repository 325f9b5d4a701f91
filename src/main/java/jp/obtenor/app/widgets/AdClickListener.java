/*
 * Opens the ad's click URL in a viewing activity when the view is tapped, records an analytics
 * event and sets the fragment's adsPending flag.
 */
package jp.obtenor.app.widgets;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import jp.obtenor.app.ccpl.themestore.model.AdList;
import jp.obtenor.app.ccpl.tracking.AnalyticsTracker;

class AdClickListener implements View.OnClickListener {
    final AllAppsFragment fragment;
    final AdList.Ad ad;

    AdClickListener(final AllAppsFragment aFragment, final AdList.Ad anAd) {
        fragment = aFragment;
        ad = anAd;
    }

    @Override
    public void onClick(View view) {
        // A parse or launch failure is only printed, and the event and flag are then skipped
        // because they come after startActivity.
        try {
            Uri url = Uri.parse(ad.click);
            Intent i = new Intent(Intent.ACTION_VIEW, url);
            fragment.startActivity(i);
            AnalyticsTracker.trackEvent(fragment.getActivity(), "Icon ads", "Drawer - tap");
            fragment.adsPending = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
