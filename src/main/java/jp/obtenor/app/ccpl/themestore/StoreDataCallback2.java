package jp.obtenor.app.ccpl.themestore;

import jp.obtenor.app.ccpl.themestore.model.StoreData;

public interface StoreDataCallback2 {
    public void onStoreData(StoreData storeData);
}
