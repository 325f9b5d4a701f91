/*
 * Turns the icon detail response into the activity's iconDetail and derives the premium, unlock
 * and flag state from it. Premium items then bind billing; other items go straight on. A parse
 * failure reports error 3, any later exception reports 11, and request failures pass on their own
 * code.
 */
package jp.obtenor.app.ccpl.themestore;

import com.google.gson.Gson;

import jp.obtenor.app.ccpl.store.UnlockManager;
import jp.obtenor.app.ccpl.themestore.download.ApiCallback;
import jp.obtenor.app.ccpl.themestore.model.IconDetail;

class IconDetailLoadCallback implements ApiCallback {
    final IconDetailActivity activity;

    IconDetailLoadCallback(IconDetailActivity activity1) {
        activity = activity1;
    }

    @Override
    public void onComplete(Object result) {
        try {
            Gson gson = new Gson();
            try {
                // A non-String result or malformed JSON lands in the inner catch and stops with
                // error 3 before any state is derived. If parsing yields no object, the field
                // reads below fail into the outer catch instead.
                activity.iconDetail = gson.fromJson((String) result, IconDetail.class);
            } catch (Exception e) {
                activity.showConnectionError(3);
                return;
            }
            activity.isPremium = activity.iconDetail.premium == 1;
            activity.campaign = UnlockManager.getUnlockState(activity.iconDetail.campaign, activity.iconDetail.themeId);
            activity.hasFlag = UnlockManager.isUnlocked(activity.iconDetail.campaign);
            boolean purchased = activity.iconDetail.isPurchasedByPoint == 1;
            if (activity.isPremium) {
                activity.bindBillingService(new PurchaseConfirmCallback(this, purchased));
            } else {
                activity.isDialogShowing();
            }
        } catch (Exception e) {
            activity.showConnectionError(11);
        }
    }

    @Override
    public void onFailure(int errorId) {
        activity.showConnectionError(errorId);
    }
}
