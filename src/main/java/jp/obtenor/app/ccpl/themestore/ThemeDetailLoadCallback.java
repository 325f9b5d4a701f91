/*
 * Handles the theme detail API response. It parses the JSON into ThemeDetail on the activity, then
 * derives premium, the campaign unlock state and the unlock flag from it. A premium theme binds
 * the billing service with a PurchaseCheckCallback that carries whether the theme was bought with
 * points. Any other theme goes straight to isDialogShowing. Parse errors, other exceptions and API
 * failures each show a connection error with its own prefix.
 */
package jp.obtenor.app.ccpl.themestore;

import com.google.gson.Gson;

import jp.obtenor.app.ccpl.log.DebugLog;
import jp.obtenor.app.ccpl.store.UnlockManager;
import jp.obtenor.app.ccpl.themestore.download.ApiCallback;
import jp.obtenor.app.ccpl.themestore.model.ThemeDetail;

class ThemeDetailLoadCallback implements ApiCallback {
    final ThemeDetailActivity activity;

    ThemeDetailLoadCallback(ThemeDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onComplete(Object object) {
        try {
            String json = (String) object;
            // Only responses longer than 1000 characters are logged, and then only the part after
            // the first 1000, without the final character.
            if (json.length() > 1000) {
                DebugLog.log("api", json.substring(1000, json.length() - 1));
            }
            Gson gson = new Gson();
            try {
                activity.detail = gson.fromJson((String) object,
                        ThemeDetail.class);
            } catch (Exception e) {
                // A parse failure stops here with error 3, before any field below is derived.
                activity.showConnectionErrorWithPrefix(3, "Theme Detail 1");
                return;
            }
            activity.isPremium = (activity.detail.premium == 1);
            activity.campaign = UnlockManager.getUnlockState(activity.detail.campaign,
                    activity.detail.id);
            activity.hasFlag = UnlockManager.isUnlocked(activity.detail.campaign);
            if (activity.isPremium) {
                boolean isPurchasedByPoint = activity.detail.isPurchasedByPoint == 1;
                activity.bindBillingService(new PurchaseCheckCallback(this, isPurchasedByPoint));
            } else {
                activity.isDialogShowing();
            }
        } catch (Exception e) {
            // This catch covers everything else, such as a non-String response or a null detail
            // after parsing, and reports it as error 11.
            activity.showConnectionErrorWithPrefix(11, "Theme Detail 4");
        }
    }

    @Override
    public void onFailure(int errorCode) {
        activity.showConnectionErrorWithPrefix(errorCode, "Theme Detail 5");
    }
}
