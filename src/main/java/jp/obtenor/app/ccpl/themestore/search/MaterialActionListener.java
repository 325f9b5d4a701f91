/*
 * Bridges a thread start/stop notification to a material purchase on the store list activity. It
 * holds the material and both callbacks until the stop event arrives.
 */
package jp.obtenor.app.ccpl.themestore.search;

import jp.obtenor.app.ccpl.themestore.OnStoreDataListener;
import jp.obtenor.app.ccpl.themestore.ThemeBuyListener;
import jp.obtenor.app.ccpl.themestore.ThreadStateListener;
import jp.obtenor.app.ccpl.themestore.model.Material;

class MaterialActionListener implements ThreadStateListener {

    final StoreListActivity activity;
    final Material material;
    final ThemeBuyListener purchaseCallback;
    final OnStoreDataListener resultCallback;


    MaterialActionListener(StoreListActivity activity, Material material, ThemeBuyListener purchaseCallback, OnStoreDataListener resultCallback) {
        this.activity = activity;
        this.material = material;
        this.purchaseCallback = purchaseCallback;
        this.resultCallback = resultCallback;
    }

    @Override
    public void onStart() {
        // Start only passes code 8 to showConnectionError; no purchase is made here.
        activity.showConnectionError(8);
    }

    @Override
    public void onStop() {
        // The purchase is issued on stop and receives the callbacks stored at construction.
        activity.purchaseMaterial(material, purchaseCallback, resultCallback);
    }
}
