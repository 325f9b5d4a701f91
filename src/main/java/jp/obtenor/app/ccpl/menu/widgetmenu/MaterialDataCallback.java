/*
 * Carries a premium material through the store-data step started by applyMaterial. When store data
 * arrives, it passes both the material and the data to applyTheme.
 */
package jp.obtenor.app.ccpl.menu.widgetmenu;

import jp.obtenor.app.ccpl.themestore.OnStoreDataListener;
import jp.obtenor.app.ccpl.themestore.model.Material;
import jp.obtenor.app.ccpl.themestore.model.StoreData;

class MaterialDataCallback implements OnStoreDataListener {
    final Material material;
    final WidgetDesignActivity activity;

    MaterialDataCallback(WidgetDesignActivity widgetDesignActivity, Material m) {
        activity = widgetDesignActivity;
        material = m;
    }

    @Override
    public void onStoreData(StoreData result) {
        activity.applyTheme(material, result);
    }
}
