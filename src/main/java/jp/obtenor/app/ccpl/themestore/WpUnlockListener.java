/*
 * Passes the wallpaper screen's buy and unlock choices on: buying purchases the detail's product
 * with WpPurchaseCallback, and unlocking counts as a review unlock when protocol equals
 * "unlock_review".
 */
package jp.obtenor.app.ccpl.themestore;

class WpUnlockListener implements ThemeBuyListener {
    final WpDetailActivity activity;

    WpUnlockListener(WpDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onBuy() {
        activity.startPurchase(activity.detail.productId, activity.detail.themeId, new WpPurchaseCallback(this));
    }

    @Override
    public void onUnlock(String protocol) {
        activity.unlockTheme(activity.detail.themeId, protocol.equals("unlock_review"), activity.refreshCallback);
    }
}
