/*
 * Passes a widget's buy and unlock choices to WidgetDetailActivity: buying starts a purchase for
 * the stored item name and id, and unlocking counts as a review unlock only when rewardName equals
 * "unlock_review". rewardName must be non-null, since equals is called on it.
 */
package jp.obtenor.app.ccpl.themestore;

class WidgetUnlockListener implements ThemeBuyListener {
    final WidgetDetailActivity activity;
    final String itemName;
    final long itemId;


    WidgetUnlockListener(WidgetDetailActivity activity, String itemName, long itemId) {
        this.activity = activity;
        this.itemName = itemName;
        this.itemId = itemId;
    }

    @Override
    public void onBuy() {
        activity.startPurchase(itemName, itemId, new WidgetBuyCallback(this));
    }

    @Override
    public void onUnlock(String rewardName) {
        activity.unlockTheme(activity.detail.themeId, rewardName.equals("unlock_review"), activity.refreshCallback);
    }
}
