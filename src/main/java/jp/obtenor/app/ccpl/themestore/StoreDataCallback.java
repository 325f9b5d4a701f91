/*
 * Decides what happens once the store data for a material arrives. Purchased data with a non-empty
 * signature, or a theme UnlockManager reports as unlocked, goes straight to the
 * OnStoreDataListener. Otherwise the material's detail is requested, and StoreDetailCallback,
 * holding this object and the data, shows the buy dialog. Exceptions on this path are only logged;
 * a failure shows connection error 8.
 */
package jp.obtenor.app.ccpl.themestore;

import android.text.TextUtils;

import jp.obtenor.app.ccpl.log.DebugLog;
import jp.obtenor.app.ccpl.store.UnlockManager;
import jp.obtenor.app.ccpl.themestore.download.StoreApi;
import jp.obtenor.app.ccpl.themestore.model.Material;
import jp.obtenor.app.ccpl.themestore.model.StoreData;

/**
 * ストアデータ取得時のコールバック
 */

class StoreDataCallback implements DataCallback {

    final Material material;

    final OnStoreDataListener callback;

    final ThemeBuyListener errorCallback;

    final ThemeStoreActivity activity;

    StoreDataCallback(ThemeStoreActivity activity, Material material, OnStoreDataListener callback, ThemeBuyListener errorCallback) {
        this.activity = activity;
        this.material = material;
        this.callback = callback;
        this.errorCallback = errorCallback;
    }

    @Override
    public void onSuccess(final Object result) {
        try {
            // A result that is not StoreData throws a ClassCastException, which the catch below
            // only logs.
            StoreData data = (StoreData) result;
            // 購入済み
            if (data != null &&
                    (data.purchasedData != null && !TextUtils.isEmpty(data.purchasedData.signature))) {
                callback.onStoreData(data);
            }
            // 非購入だがunlocked済み
            else if(UnlockManager.isThemeUnlocked(this.material.themeId)){
                callback.onStoreData(data);
            }
            // 未購入且つ非unlocked
            else{
                // 詳細を取得して購入ダイアログを出す
                StoreApi.getInstance().requestDetail(activity, material.getType(), material.getId(), new StoreDetailCallback(this, data));
            }
        } catch (Exception e) {
            DebugLog.logError("CCPL", "get store-data error", e);
        }
    }

    @Override
    public void onFailure() {
        activity.showConnectionError(8);
    }
}
