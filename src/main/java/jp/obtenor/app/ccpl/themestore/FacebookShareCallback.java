/*
 * Result callback for the Facebook share dialog started by ShowOffActivity: it only logs, writing
 * the error with its exception on failure and a success message on completion, and it changes no
 * activity state.
 */
package jp.obtenor.app.ccpl.themestore;

import android.os.Bundle;

import com.facebook.widget.FacebookDialog;

import jp.obtenor.app.ccpl.log.DebugLog;

class FacebookShareCallback implements FacebookDialog.Callback {
	private final ShowOffActivity activity;

	FacebookShareCallback(ShowOffActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onError(FacebookDialog.PendingCall pendingCall,
			Exception error, Bundle data) {
		DebugLog.logError("CCPL", "Error:", error);
	}

	@Override
	public void onComplete(FacebookDialog.PendingCall pendingCall,
			Bundle data) {
		DebugLog.log("CCPL", "Success!");
	}
}
