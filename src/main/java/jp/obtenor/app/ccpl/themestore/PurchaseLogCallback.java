/*
 * API callback that only logs the result of a purchase request, the data's toString on success or
 * the numeric code on failure, and changes no state.
 */
package jp.obtenor.app.ccpl.themestore;

import jp.obtenor.app.ccpl.log.DebugLog;
import jp.obtenor.app.ccpl.themestore.download.ApiCallback;

class PurchaseLogCallback implements ApiCallback {
    
    final ThemeStoreActivity activity;

    
    PurchaseLogCallback(ThemeStoreActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onComplete(Object data) {
        // Null data is logged as "null" instead of throwing.
        DebugLog.log("Purchase API", "success response:" + (data == null ? null : data.toString()));
    }

    @Override
    public void onFailure(int code) {
        DebugLog.log("Purchase API", "failed response:" + String.valueOf(code));
    }
}
