/*
 * Receives the StoreData that a store query delivered for one item.
 */
package jp.obtenor.app.ccpl.themestore;

import jp.obtenor.app.ccpl.themestore.model.StoreData;

public interface OnStoreDataListener {
    public void onStoreData(StoreData storeData);
}
