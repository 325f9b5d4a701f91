/*
 * Runs one store API call as a background Runnable: adds the device uuid to the request
 * parameters, optionally answers from StoreApi's cache, and otherwise POSTs the parameters
 * form-encoded to an endpoint-specific URL and parses the JSON reply. Every outcome is posted to
 * the Handler as a runnable, so results reach the caller on the handler's thread rather than the
 * worker thread. The task passes itself to those runnables, carrying its dialog, callback and
 * other fields.
 */
package jp.obtenor.app.ccpl.themestore.download;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import jp.obtenor.app.widgets.ThemerPrefs;
import jp.obtenor.app.ccpl.log.DebugLog;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

class ApiRequestTask implements Runnable {
	final StoreApi store;
	final HashMap params;
	final String endpoint;
	final boolean useCache;
	final Handler handler;
	final ProgressDialog dialog;
	final ApiCallback callback;
	final Context context;

	ApiRequestTask(StoreApi store, HashMap params, String endpoint, boolean useCache,
			Handler handler, ProgressDialog dialog, ApiCallback callback, Context context) {
		this.store = store;
		this.params = params;
		this.endpoint = endpoint;
		this.useCache = useCache;
		this.handler = handler;
		this.dialog = dialog;
		this.callback = callback;
		this.context = context;
	}

	@Override
	public void run() {
		DefaultHttpClient httpClient = new DefaultHttpClient();
		try {
			DebugLog.log("uuid", ThemerPrefs.getOrCreateUuid());
			// Added before the cache lookup, so the map given to getCache already holds the uuid;
			// the caller's own map is changed.
			params.put("uuid", ThemerPrefs.getOrCreateUuid());
			DebugLog.log("[CcplAPI " + endpoint + "]", "send param:\n"
					+ params.toString());
			String response;
			if (useCache) {
				response = store.getCache(params, endpoint);
				DebugLog.log("apicache", response);
				// A null or empty cached response falls through to a network request.
				if (!TextUtils.isEmpty(response)) {
					handler.post(new ApiSuccessRunnable(this, response));

					return;
				}
			}

			ArrayList nameValuePairList = new ArrayList();
			Iterator iterator = params.keySet().iterator();
			while (iterator.hasNext()) {
				String key = (String) iterator.next();
				// Each value is cast to String; any other type throws ClassCastException, which
				// the generic catch reports through ApiExceptionRunnable.
				String value = (String) this.params.get(key);
				nameValuePairList.add(new BasicNameValuePair(key, value));
			}

			HttpParams httpParams = httpClient.getParams();
			// Ten-second connect and read timeouts; a read timeout surfaces as
			// SocketTimeoutException, handled below.
			HttpConnectionParams.setConnectionTimeout(httpParams, 10000);
			HttpConnectionParams.setSoTimeout(httpParams, 10000);

			String url = "https://api.themes.example/";
			if (ThemerPrefs.isDemoApi())
				url = "http://api.staging-themes.example/";

			// Crash reports go to the report host, except in demo mode, where the staging host is
			// kept.
			if (endpoint.equals("Exception/Crash")) {
				if (!ThemerPrefs.isDemoApi())
					url = "https://report.themes.example/";
			}

			url = StoreApi.baseUrl(url);
			DebugLog.log("APIURL", url + this.endpoint);
			HttpPost httpPost = new HttpPost(url + this.endpoint);
			httpPost.setEntity(new UrlEncodedFormEntity(nameValuePairList,
					"UTF-8"));
			HttpResponse httpResponse = httpClient.execute(httpPost);

			int status = httpResponse.getStatusLine().getStatusCode();
			// Any status other than 200 skips body parsing and reports the raw code.
			if (status != HttpStatus.SC_OK) {
				DebugLog.log("api", "failed status");
				handler.post(new ApiFailureRunnable(this, status));
				return;
			}

			response = EntityUtils
					.toString(httpResponse.getEntity(), HTTP.UTF_8);
			DebugLog.log("CcplAPI", "API response:" + response);

			// A non-JSON body or a missing "status" or "result" key throws JSONException, caught
			// by the generic handler.
			JSONObject json = new JSONObject(response);
			int responseStatus = json.getInt("status");
			final String result = json.getString("result");

			handler.post(
					new ApiResultRunnable(this, responseStatus, json, result)
			);

		} catch (SocketTimeoutException e) {
			// The dismiss error is only printed, so onFailure(4) is still called.
			handler.post(new Runnable() {
				@Override
				public void run() {
					if (dialog.isShowing()) {
						try {
							dialog.dismiss();
						} catch (Exception ee) {
							ee.printStackTrace();
						}
					}
					callback.onFailure(4);
				}
			});

		} catch (Exception e) {
			handler.post(new ApiExceptionRunnable(this, e));

		} finally {
			if (httpClient != null) {
				// Runs on every exit, including the cached and non-200 early returns, releasing
				// the client's connections.
				httpClient.getConnectionManager().shutdown();
			}
		}
	}
}
