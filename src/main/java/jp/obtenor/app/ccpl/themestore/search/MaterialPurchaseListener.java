/*
 * Turns the buy and unlock choices for one material into activity calls, passing follow-up
 * callbacks that record the purchase and apply the material.
 */
package jp.obtenor.app.ccpl.themestore.search;

import jp.obtenor.app.ccpl.themestore.ThemeBuyListener;
import jp.obtenor.app.ccpl.themestore.model.Material;

class MaterialPurchaseListener implements ThemeBuyListener {

    final StoreListActivity activity;
    final Material material;

    MaterialPurchaseListener(StoreListActivity activity, Material material) {
        this.activity = activity;
        this.material = material;
    }

    @Override
    public void onBuy() {
        activity.startPurchase(material.productId, material.themeId, new PurchaseCallback(this));
    }

    @Override
    public void onUnlock(String unlockType) {
        // The boolean is true only when unlockType is exactly "unlock_review".
        activity.unlockTheme(material.themeId, unlockType.equals("unlock_review"), new PurchaseDialogListener(this, unlockType));
    }


}
