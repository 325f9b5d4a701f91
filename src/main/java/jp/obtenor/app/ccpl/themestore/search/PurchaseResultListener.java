/*
 * Receives store data at the end of a purchase flow. It always refreshes the grid and opens the
 * apply dialog for the material.
 */
package jp.obtenor.app.ccpl.themestore.search;

import jp.obtenor.app.widgets.ThemerPrefs;
import jp.obtenor.app.ccpl.themestore.OnStoreDataListener;
import jp.obtenor.app.ccpl.themestore.model.Material;
import jp.obtenor.app.ccpl.themestore.model.StoreData;

class PurchaseResultListener implements OnStoreDataListener {

    final StoreListActivity activity;
    final Material material;

    PurchaseResultListener(StoreListActivity activity, Material material) {
        this.activity = activity;
        this.material = material;
    }

    @Override
    public void onStoreData(StoreData storeData) {
        // The product id is recorded only when both storeData and its purchasedData are present.
        // The dialog still opens when storeData is null.
        if (storeData != null && storeData.purchasedData != null) {
            ThemerPrefs.addProductId(storeData.purchasedData.productId);
        }
        activity.adapter.notifyDataSetChanged();
        activity.showApplyDialog(material, storeData, activity.fromId);
    }
}
