/*
 * Passed to bindBillingService when the host's billing service is not yet bound. onStart reports
 * error 8 through the widget dialog, and onStop goes on into purchaseMaterial with the purchase
 * and store-data callbacks built in applyMaterial.
 */
package jp.obtenor.app.ccpl.dialog;

import jp.obtenor.app.ccpl.themestore.OnStoreDataListener;
import jp.obtenor.app.ccpl.themestore.ThemeBuyListener;
import jp.obtenor.app.ccpl.themestore.ThreadStateListener;
import jp.obtenor.app.ccpl.themestore.model.Material;

class PremiumErrorCallback implements ThreadStateListener {

    final ChangeWidgetDialog owner;
    final Material material;
    final ThemeBuyListener purchaseCallback;
    final OnStoreDataListener storeCallback;

    PremiumErrorCallback(ChangeWidgetDialog dialog,
                         Material material,
                         ThemeBuyListener buyListener,
                         OnStoreDataListener storeDataListener) {
        super();
        owner = dialog;
        this.material = material;
        purchaseCallback = buyListener;
        storeCallback = storeDataListener;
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
