/*
 * Handles the server reply that supplies share data for the selected image, then continues the
 * share to the app chosen in info.
 */
package jp.obtenor.app.ccpl.themestore;

import android.content.pm.ActivityInfo;

import org.json.JSONException;
import org.json.JSONObject;

import jp.obtenor.app.ccpl.log.DebugLog;
import jp.obtenor.app.ccpl.themestore.download.ApiCallback;

class ShareUrlResponseHandler implements ApiCallback {
	private final ShowOffActivity activity;
	final ActivityInfo info;

	ShareUrlResponseHandler(ShowOffActivity activity, ActivityInfo info) {
		this.activity = activity;
		this.info = info;
	}

	@Override
	public void onComplete(Object value) {
		DebugLog.log("CCPL", "[onComplete]response:"
				+ value.toString());
		try {
			// Expects a JSON body with a "result" object holding "share_url" and "image_url". A
			// missing key or a malformed body is logged and the share stops there.
			JSONObject json =
					new JSONObject(value.toString()).getJSONObject("result");
			activity.shareUrl = json.getString("share_url");
			activity.themeImageUrl = json.getString("image_url");
			String[] strings = new String[2];
			strings[0] = activity.shareUrl;
			strings[1] = activity.themeImageUrl;
			// Caches both strings under the current imagePath: index 0 holds the share URL and
			// index 1 the image URL.
			activity.shareInfoCache.put(activity.imagePath, strings);
			activity.shareTo(info);
		} catch (JSONException e) {
			DebugLog.logError("CCPL", "", e);
		}
	}

	@Override
	public void onFailure(int errorCode) {
		// Failures are passed to the activity's connection-error display with their error code.
		activity.showConnectionError(errorCode);
	}
}
