/*
 * Downloads and unpacks one theme on a worker thread. It POSTs uuid, theme_id and, unless skipped,
 * the purchase proof to the Download endpoint. A status-0 reply carries download_url, whose file
 * is streamed to <themeCacheDir>/<themeId>.zip while percentages go to the DialogHolder's handler;
 * the zip is unpacked and removed before success is posted. Cancel, the time limit, nonzero
 * statuses and exceptions each take their own exit.
 */
package jp.obtenor.app.ccpl.themestore.download;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import jp.obtenor.app.widgets.FileUtils;
import jp.obtenor.app.widgets.ThemerPrefs;
import jp.obtenor.app.ccpl.backup.ZipUtil;
import jp.obtenor.app.ccpl.log.DebugLog;
import jp.obtenor.app.ccpl.store.StoragePaths;
import jp.obtenor.app.ccpl.themestore.ThemeStoreActivity;
import jp.obtenor.app.ccpl.themestore.model.StoreData;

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

class ThemeDownloadTask implements Runnable {
	final StoreApi store;
	final long themeId;
	final StoreData data;
	final boolean skipPurchase;
	final Context context;
	final ApiCallback callback;
	final DialogHolder controller;
	final Handler handler;

	ThemeDownloadTask(StoreApi store, long themeId, StoreData data,
			boolean skipPurchase, Context context, ApiCallback callback,
			DialogHolder controller, Handler handler) {
		this.store = store;
		this.themeId = themeId;
		this.data = data;
		this.skipPurchase = skipPurchase;
		this.context = context;
		this.callback = callback;
		this.controller = controller;
		this.handler = handler;
	}

	@Override
	public void run() {
		try {
			// startTime covers the whole run, so the time spent on the API request counts toward
			// the two-minute transfer limit below.
			long startTime = System.currentTimeMillis();

			HashMap params = new HashMap();
			params.put("uuid", ThemerPrefs.getOrCreateUuid());
			params.put("theme_id", String.valueOf(themeId));
			// Purchase fields are sent only when purchase data exists and skipPurchase is false;
			// otherwise only uuid and theme_id go out.
			if (data != null && data.purchasedData != null && !skipPurchase) {
				params.put("order_id", data.purchasedData.orderId);
				params.put("signed_data", data.purchasedData.jsonString);
				params.put("signature", data.purchasedData.signature);
			}

			DebugLog.log("CCPL", "data:" + params.toString());

			ArrayList nameValuePairList = new ArrayList();
			Iterator iterator = params.keySet().iterator();

			while (iterator.hasNext()) {
				String key = (String) iterator.next();
				String value = (String) params.get(key);
				nameValuePairList.add(new BasicNameValuePair(key, value));
			}
			DefaultHttpClient httpClient = new DefaultHttpClient();

			HttpParams httpParams = httpClient.getParams();
			HttpConnectionParams.setConnectionTimeout(httpParams, 10000);
			HttpConnectionParams.setSoTimeout(httpParams, 10000);

			String url = "https://api.themes.example/";
			if (ThemerPrefs.isDemoApi())
				url = "http://api.staging-themes.example/";
			url = StoreApi.baseUrl(url);
			HttpPost httpPost = new HttpPost(url + "Download");
			httpPost.setEntity(new UrlEncodedFormEntity(nameValuePairList,
					"UTF-8"));

			HttpResponse httpResponse = httpClient.execute(httpPost);
			int status = httpResponse.getStatusLine().getStatusCode();
			// A non-200 status is turned into an exception with an empty message, so
			// ThemeDownloadErrorRunnable reports code 9.
			if (status != HttpStatus.SC_OK) {
				throw new RuntimeException("");
			}
			String response = EntityUtils.toString(httpResponse.getEntity(),
					HTTP.UTF_8);
			DebugLog.log("CcplAPI", "API response:" + response);
			JSONObject json = new JSONObject(response);
			int responseStatus = json.getInt("status");
			if (responseStatus == 0) {
				// result is itself a JSON string that must contain download_url; a missing key
				// throws and ends as code 9.
				String zipUrlJson = json.getString("result");
				JSONObject jsonObject = new JSONObject(zipUrlJson);

				DebugLog.log("CCPL", "zipUrlJson:" + zipUrlJson);
				String downloadUrl = jsonObject.getString("download_url");

				// mkdir creates only the final directory level, so the parent of the theme cache
				// dir has to exist already.
				if (!FileUtils.exists(StoragePaths.getThemeCacheDir())) {
					File file = new File(StoragePaths.getThemeCacheDir());
					file.mkdir();
				}

				File downloadZipFile = new File(
						StoragePaths.getThemeCacheDir() + "/" + themeId
								+ ".zip");

				URL u = new URL(downloadUrl);
				HttpURLConnection con = (HttpURLConnection) u.openConnection();
				// The file transfer uses 120000 ms connect and read timeouts, separate from the
				// 10000 ms used for the API call.
				con.setConnectTimeout(120000);
				con.setReadTimeout(120000);
				InputStream is = con.getInputStream();
				List<String> l = con.getHeaderFields().get(
						"content-Length");
				float total = 0;
				if (l != null && !l.isEmpty()) {
					total = Integer.valueOf(l.get(0));
				}

				final float totalSize = total;
				float totalRead = 0;

				byte[] buffer = new byte[4096];
				int len = 0;
				OutputStream os = new FileOutputStream(downloadZipFile);
				long watchTime = System.currentTimeMillis();
				while ((len = is.read(buffer)) != -1) {
					if (len >= 0) {
						os.write(buffer, 0, len);
					}
					totalRead += len;
					// Cancellation is checked after each chunk is written: the streams are closed,
					// the partial zip is deleted and only the dialog is closed, with no callback.
					if (this.controller.cancelled) {
						os.close();
						is.close();
						downloadZipFile.delete();
						handler.post(new ProgressDismissRunnable(this));
						return;
					}

					// gives up once the download has been running for more than two minutes
					if (watchTime - startTime > 120000) {
						// The partial zip is deleted, and the "sockettimeout" message makes
						// ThemeDownloadErrorRunnable report code 4.
						os.close();
						is.close();
						downloadZipFile.delete();
						throw new RuntimeException("sockettimeout");
					}
					// Refreshed after the check, so each test compares the time recorded at the
					// previous chunk against startTime.
					watchTime = System.currentTimeMillis();

					// Percentage of bytes read, e.g. 2048 of 8192 gives 25, sent as the message's
					// what value to the holder's handler.
					final int p = (int) ((totalRead / totalSize) * 100);
					controller.handler.sendEmptyMessage(p);
				}
				os.close();
				is.close();

				// unzipFile is given <cacheDir>/<themeId>, the zip's file name and the cache dir;
				// on a false return the zip and any partly extracted folder are removed, and the
				// empty-message exception ends as code 9.
				if (!ZipUtil.unzipFile(StoragePaths.getThemeCacheDir() + "/"
						+ themeId, themeId + ".zip",
						StoragePaths.getThemeCacheDir())) {
					os.close();
					is.close();
					downloadZipFile.delete();
					FileUtils.deleteDirectory(StoragePaths.getThemeCacheDir()
							+ "/" + themeId);

					throw new RuntimeException("");
				}

				downloadZipFile.delete();

				handler.post(new ThemeDownloadSuccessRunnable(this));
				return;

			} else {

				// For status 99 the terminal-done flag is cleared, for 97 the premium dialog is
				// shown when the context is an Activity, and any other code calls onFailure(2)
				// directly on this thread; all three then fall through to the dialog dismissal
				// below.
				if (responseStatus == 99) {
					ThemerPrefs.setTerminalApiDone(false);

				} else if (responseStatus == 98) {
					// Status 98 returns early after posting a runnable that closes the dialog and
					// shows a notice with end_time; a missing end_time becomes code 9 through the
					// outer catch.
					try {
						final String endTime = json.getString("end_time");
						handler.post(new Runnable() {
							@Override
							public void run() {
								try {
									if (controller != null && controller.dialog.isShowing()) {
										controller.dismissDialog();
									}
								} catch (Exception e) {
									DebugLog.logError("", "", e);
								}
								store.showNotice(context, endTime);
							}
						});
						return;
					} catch (Exception e) {
						DebugLog.logError("", "", e);
						throw new RuntimeException("");
					}
				} else if (responseStatus == 97) {
					if (context instanceof Activity) {
						ThemeStoreActivity.showPremiumDialog((Activity) context);
					}
				} else {

					callback.onFailure(2);
				}
			}
			try {
				if (controller != null && controller.dialog.isShowing()) {
					controller.dismissDialog();
				}
			} catch (Exception e) {
				DebugLog.logError("", "", e);
			}

		} catch (Exception e) {
			// Any exception from the request, parsing, file I/O or unzip is reported on the
			// handler's thread.
			handler.post(new ThemeDownloadErrorRunnable(this, e));
		}
	}
}
