/*
 * Receives store data for a premium material and opens the host's apply dialog with the material
 * and that data, passing -1 as every apply call in this package does.
 */
package jp.obtenor.app.ccpl.dialog;

import jp.obtenor.app.ccpl.themestore.OnStoreDataListener;
import jp.obtenor.app.ccpl.themestore.model.Material;
import jp.obtenor.app.ccpl.themestore.model.StoreData;

class StoreDataCallback implements OnStoreDataListener {

    final ChangeWidgetDialog owner;
    final Material material;

    StoreDataCallback(ChangeWidgetDialog dialog, Material material) {
        super();
        owner = dialog;
        this.material = material;
    }

    @Override
    public void onStoreData(StoreData storeData) {
        owner.activity.showApplyDialog(material, storeData, -1);
    }
}
