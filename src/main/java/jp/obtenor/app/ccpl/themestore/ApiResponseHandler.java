/*
 * Handles the reply to an API call started from StoreTopActivity: success logs the response text
 * and sets ThemerPrefs.setTerminalApiDoneCocoppa to true; failure logs only the error code.
 */
package jp.obtenor.app.ccpl.themestore;

import jp.obtenor.app.widgets.ThemerPrefs;
import jp.obtenor.app.ccpl.log.DebugLog;
import jp.obtenor.app.ccpl.themestore.download.ApiCallback;

class ApiResponseHandler implements ApiCallback {
	private final StoreTopActivity activity;

	ApiResponseHandler(StoreTopActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onComplete(Object value) {
		// The value is cast to String, so a non-String response throws ClassCastException.
		DebugLog.log("cocoppaapi", (String) value);
		// Only this success path sets the flag; onFailure leaves it unchanged.
		ThemerPrefs.setTerminalApiDoneCocoppa(true);
	}

	@Override
	public void onFailure(int errorCode) {
		DebugLog.log("cocoppaapi", String.valueOf(errorCode));
	}
}
