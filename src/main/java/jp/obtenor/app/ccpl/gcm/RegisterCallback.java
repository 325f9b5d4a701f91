/*
 * Receives the result of the terminal registration request that RegisterTask sends to the store
 * server. On success it logs and records the posted registration ID in ThemerPrefs; a failure
 * leaves the stored ID unchanged.
 */
package jp.obtenor.app.ccpl.gcm;

import jp.obtenor.app.widgets.ThemerPrefs;
import jp.obtenor.app.ccpl.log.DebugLog;
import jp.obtenor.app.ccpl.themestore.download.ApiCallback;

class RegisterCallback implements ApiCallback {
	
	final RegisterTask task;
	final String registrationId;
	
	RegisterCallback(RegisterTask task, String id) {
		this.task = task;
		this.registrationId = id;
	}

    @Override
    public void onComplete(Object result) {
        DebugLog.log("[StoreTopActivity]CCPL GCM CHECK", "[Terminal]"+" success:" + (result == null ? null : result.toString()));
        DebugLog.log("CCPL GCM CHECK", "Device registered, registration ID=" + registrationId);
        // The ID is saved only on success, so after a failed post the IDs still differ and the
        // next run sends the request again.
        ThemerPrefs.setLastPostedRegistrationId(registrationId);
    }

    @Override
    public void onFailure(int statusCode) {
        // 何もしない
    }
}
