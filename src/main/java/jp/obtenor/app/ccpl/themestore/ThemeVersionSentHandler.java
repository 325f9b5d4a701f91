/*
 * Callback for sending the new theme version from StoreTopActivity: success is logged under
 * StoreTopActivity.TAG, and failure is ignored without logging or retry.
 */
package jp.obtenor.app.ccpl.themestore;

import jp.obtenor.app.ccpl.log.DebugLog;
import jp.obtenor.app.ccpl.themestore.download.ApiCallback;

class ThemeVersionSentHandler implements ApiCallback {
	private final StoreTopActivity activity;

	ThemeVersionSentHandler(StoreTopActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onComplete(Object value) {
		DebugLog.log(StoreTopActivity.TAG, "Successfully sent new theme ver");
	}

	@Override
	public void onFailure(int errorCode) {
	}
}
