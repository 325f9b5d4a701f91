/*
 * Purchase listener for one premium material. onBuy starts a purchase of its product and theme id,
 * with the result going to PurchaseResultCallback. onUnlock unlocks the theme instead and hands
 * the outcome to ReviewPurchaseCallback.
 */
package jp.obtenor.app.ccpl.dialog;

import jp.obtenor.app.ccpl.themestore.DataCallback;
import jp.obtenor.app.ccpl.themestore.StartStopListener;
import jp.obtenor.app.ccpl.themestore.ThemeBuyListener;
import jp.obtenor.app.ccpl.themestore.model.Material;

class PurchaseCallback implements ThemeBuyListener {

    final ChangeWidgetDialog owner;
    final Material material;

    PurchaseCallback(ChangeWidgetDialog dialog, Material material) {
        super();
        owner = dialog;
        this.material = material;
    }

    @Override
    public void onBuy() {
        DataCallback purchaseDataCallback = new PurchaseResultCallback(this);
        owner.activity.startPurchase(material.productId, material.themeId, purchaseDataCallback);
    }

    @Override
    public void onUnlock(String flag) {
        StartStopListener dataCallback = new ReviewPurchaseCallback(this, flag);
        // The flag must not be null; the second argument is true only when the flag equals
        // "unlock_review".
        owner.activity.unlockTheme(material.themeId,
                flag.equals("unlock_review"), dataCallback);
    }
}
