/*
 * Used by applyMaterial when no billing service is bound yet. bindBillingService receives this
 * object. onStart passes status 8 to showConnectionError. onStop continues with purchaseMaterial,
 * using the material and listeners captured here, which is the same call applyMaterial makes
 * directly when a service already exists.
 */
package jp.obtenor.app.ccpl.menu.widgetmenu;

import jp.obtenor.app.ccpl.themestore.OnStoreDataListener;
import jp.obtenor.app.ccpl.themestore.ThemeBuyListener;
import jp.obtenor.app.ccpl.themestore.ThreadStateListener;
import jp.obtenor.app.ccpl.themestore.model.Material;

class UnlockCallback implements ThreadStateListener {
    final WidgetDesignActivity activity;
    final Material material;
    final ThemeBuyListener buyListener;
    final OnStoreDataListener storeDataListener;

    UnlockCallback(WidgetDesignActivity widgetDesignActivity, Material m, ThemeBuyListener unlockListener, OnStoreDataListener datalistener) {
        activity = widgetDesignActivity;
        material = m;
        buyListener = unlockListener;
        storeDataListener = datalistener;
    }

    @Override
    public void onStart() {
        activity.showConnectionError(8);
    }

    @Override
    public void onStop() {
        activity.purchaseMaterial(material, buyListener, storeDataListener);
    }
}
