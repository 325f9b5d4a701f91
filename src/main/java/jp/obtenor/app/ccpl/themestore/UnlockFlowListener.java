/*
 * Routes the buy and unlock choices for the shown icon's theme to the activity.
 */
package jp.obtenor.app.ccpl.themestore;

class UnlockFlowListener implements ThemeBuyListener {
    final IconDetailActivity activity;

    UnlockFlowListener(IconDetailActivity activity1) {
        activity = activity1;
    }

    @Override
    public void onBuy() {
        activity.startPurchase(activity.iconDetail.productId, activity.iconDetail.themeId, new PurchaseSuccessCallback(this));
    }

    @Override
    public void onUnlock(String unlockType) {
        // The review flag is true only for the exact string "unlock_review"; a null unlockType
        // throws here.
        activity.unlockTheme(activity.iconDetail.themeId, unlockType.equals("unlock_review"), activity.themeCallback);
    }
}
