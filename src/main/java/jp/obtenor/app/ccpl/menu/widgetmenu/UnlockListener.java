/*
 * Turns the buy or unlock choice for one premium material into an action. Buying starts a purchase
 * whose result goes to PurchaseResultListener; unlocking calls unlockTheme for the material's
 * theme.
 */
package jp.obtenor.app.ccpl.menu.widgetmenu;

import jp.obtenor.app.ccpl.themestore.ThemeBuyListener;
import jp.obtenor.app.ccpl.themestore.model.Material;

class UnlockListener implements ThemeBuyListener {
    final WidgetDesignActivity activity;
    final Material material;

    UnlockListener(WidgetDesignActivity widgetDesignActivity, Material m) {
        activity = widgetDesignActivity;
        material = m;
    }
    @Override
    public void onBuy() {
        activity.startPurchase(material.productId, material.themeId, new PurchaseResultListener(this));
    }
    @Override
    public void onUnlock(String method) {
        // Only the method "unlock_review" sets the review flag; any other method passes false.
        activity.unlockTheme(material.themeId, method.equals("unlock_review"), new WidgetUnlockListener(this, method));
    }
}
