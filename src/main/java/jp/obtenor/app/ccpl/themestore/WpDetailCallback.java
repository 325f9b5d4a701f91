/*
 * Parses the wallpaper detail JSON into the activity and picks the next step: premium items bind
 * the billing service, and others go straight to isDialogShowing. JSON that cannot be parsed
 * reports error 3; any later failure, such as a null detail from empty input, reports error 11.
 * Transport failures pass their reason code through unchanged.
 */
package jp.obtenor.app.ccpl.themestore;

import com.google.gson.Gson;

import jp.obtenor.app.ccpl.store.UnlockManager;
import jp.obtenor.app.ccpl.themestore.download.ApiCallback;
import jp.obtenor.app.ccpl.themestore.model.WpDetail;

class WpDetailCallback implements ApiCallback {
    final WpDetailActivity activity;

    WpDetailCallback(WpDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onComplete(Object params) {
        try {
            Gson gson = new Gson();
            try {
                activity.detail = gson.fromJson((String) params, WpDetail.class);
            } catch (Exception e) {
                activity.showConnectionError(3);
                return;
            }

            activity.isPremium = activity.detail.premium == 1;
            activity.campaign = UnlockManager.getUnlockState(activity.detail.campaign, activity.detail.themeId);
            activity.hasFlag = UnlockManager.isUnlocked(activity.detail.campaign);
            // The point-purchase flag is passed into the billing flow, where it counts as
            // purchased.
            final boolean isPurchased = activity.detail.isPurchasedByPoint == 1;
            if (activity.isPremium) {
                activity.bindBillingService(new PurchaseFlowCallback(this, isPurchased));
            } else {
                activity.isDialogShowing();
            }

        } catch (Exception e) {
            activity.showConnectionError(11);
        }
    }

    @Override
    public void onFailure(int reason) {
        activity.showConnectionError(reason);
    }
}
