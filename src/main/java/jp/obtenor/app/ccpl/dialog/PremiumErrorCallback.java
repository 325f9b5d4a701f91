package jp.obtenor.app.ccpl.dialog;

import jp.obtenor.app.ccpl.themestore.StoreDataCallback2;
import jp.obtenor.app.ccpl.themestore.ThemeBuyListener;
import jp.obtenor.app.ccpl.themestore.ThreadStateListener;
import jp.obtenor.app.ccpl.themestore.model.Material;

/**
 * Used while the billing service binds. onStart shows error 8, and onStop goes on with the
 * purchase using the callbacks built in applyMaterial.
 */
class PremiumErrorCallback implements ThreadStateListener {

    final ChangeWidgetDialog owner;
    final Material material;
    final ThemeBuyListener purchaseCallback;
    final StoreDataCallback2 storeCallback;

    PremiumErrorCallback(ChangeWidgetDialog dialog,
                         Material material,
                         ThemeBuyListener buyListener,
                         StoreDataCallback2 storeDataCallback2) {
        super();
        owner = dialog;
        this.material = material;
        purchaseCallback = buyListener;
        storeCallback = storeDataCallback2;
    }

    @Override
    public void onStart() {
        owner.showError(8);
    }

    @Override
    public void onStop() {
        owner.activity.purchaseMaterial(material, purchaseCallback, storeCallback);
    }
}
