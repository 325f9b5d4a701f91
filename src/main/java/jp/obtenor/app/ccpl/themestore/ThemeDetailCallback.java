/*
 * Parses a theme-detail JSON response with Gson and opens ShowOffActivity with the unlock flag
 * set. A parse or launch failure shows a connection error with code 9 and a "Theme Detail" prefix.
 */
package jp.obtenor.app.ccpl.themestore;

import com.google.gson.Gson;

import jp.obtenor.app.ccpl.log.DebugLog;
import jp.obtenor.app.ccpl.themestore.download.ApiCallback;
import jp.obtenor.app.ccpl.themestore.model.ThemeDetail;

class ThemeDetailCallback implements ApiCallback {

	final ThemeStoreActivity host;

	ThemeDetailCallback(ThemeStoreActivity host) {
		this.host = host;
	}

	@Override
	public void onComplete(Object response) {
		ThemeDetail detail = null;
		try {
			// For responses over 1000 characters, the tail is logged, from index 1000 up to but
			// not including the last character.
			if (((String) response).length() > 1000) {
				DebugLog.log("api", ((String) response).substring(1000, ((String) response).length()-1));
			}
			detail = new Gson().fromJson((String) response, ThemeDetail.class);
			ShowOffActivity.startWithUnlockFlag(host, detail, true);
		} catch (Exception e) {
			host.showConnectionErrorWithPrefix(9,
					"Theme Detail");
		}
	}

	@Override
	public void onFailure(int statusCode) {
		// A request failure passes its status code straight to the host's error display.
		host.showConnectionError(statusCode);
	}
}
