/*
 * Each public request builds a form map and hands it to call, which adds the stored uuid, posts
 * the form on a new thread and delivers the outcome on the main looper. A reply whose status field
 * is 0 goes to onComplete as the raw body, and a nonzero status gives failure 2. Any exception
 * gives failure 9, including a non-200 HTTP status, unreadable JSON or a timeout. The base URL
 * goes through StoreApi.baseUrl, so one system property redirects both clients.
 */
package jp.obtenor.app.ccpl.themestore.download;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

import jp.obtenor.app.widgets.FileUtils;
import jp.obtenor.app.widgets.ThemerPrefs;
import jp.obtenor.app.ccpl.log.DebugLog;

/**
 * Client of the companion app's web API: its home screens (shown as themes), wallpapers, icons
 * and tags, 48 to a page. The callbacks get the whole reply {status, result} as a string.
 * With the store's API_URL_PROPERTY set, the companion API is served below "cocoppa/" of that
 * server.
 */
public class CocoppaApi {

	/**
	 * Default base address, used whenever baseUrl finds no override.
	 */
	private static final String URL = "https://api.companion.example/";

	private static CocoppaApi instance;

	/**
	 * Lazily created singleton. It is synchronized so concurrent first calls cannot make two
	 * instances.
	 */
	public static synchronized CocoppaApi getInstance() {
		if (instance == null) {
			instance = new CocoppaApi();
		}
		return instance;
	}

	/**
	 * Registers this terminal with the companion service.
	 */
	public void fetch(ApiCallback callback) {
		HashMap<String, String> params = new HashMap<String, String>();
		// The terminal id comes from ThemerPrefs as a number and is sent as its decimal string.
		params.put("terminal_id", String.valueOf(ThemerPrefs.getTerminalId()));
		call("Terminal", params, callback);
	}

	public void requestThemeList(HashMap<String, String> params, int page, ApiCallback callback) {
		// page works on a copy, so the page number and uuid never end up in the caller's map.
		call("Hs/List", page(params, page), callback);
	}

	public void requestWallpaperList(HashMap<String, String> params, int page, ApiCallback callback) {
		call("Wp/List", page(params, page), callback);
	}

	public void requestIconList(HashMap<String, String> params, int page, ApiCallback callback) {
		call("Icon/List", page(params, page), callback);
	}

	/**
	 * A list of the item type the parameters name (icons when they name none).
	 */
	public void requestList(HashMap<String, String> params, int page, ApiCallback callback) {
		String type = params.get("item_type");
		if ("theme".equals(type)) {
			requestThemeList(params, page, callback);
		} else if ("wp".equals(type)) {
			requestWallpaperList(params, page, callback);
		} else {
			// Reached for a missing key, null, or any other type such as "widget".
			requestIconList(params, page, callback);
		}
	}

	/**
	 * A companion home screen with the wallpaper and icons it uses.
	 */
	public void fetchThemeDetail(long id, ApiCallback callback) {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("id", String.valueOf(id));
		call("Hs/Detail", params, callback);
	}

	public void requestTagList(ApiCallback callback) {
		call("Content/Tag", new HashMap<String, String>(), callback);
	}

	private static HashMap<String, String> page(HashMap<String, String> params, int page) {
		// For example, {q=cat} with page 2 becomes {q=cat, page=2}, while the caller's map keeps
		// {q=cat}.
		HashMap<String, String> map = new HashMap<String, String>(params);
		map.put("page", String.valueOf(page));
		return map;
	}

	private void call(final String endpoint, final HashMap<String, String> params, final ApiCallback callback) {
		// Created on the calling thread but bound to the main looper, so callbacks run on the UI
		// thread whichever thread called.
		final Handler handler = new Handler(Looper.getMainLooper());
		// This changes the passed map. Every caller here passes a new map or a copy.
		params.put("uuid", ThemerPrefs.getOrCreateUuid());
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					final String body = post(endpoint, params);
					// A body without an integer status field throws JSONException here and ends as
					// failure 9, not 2.
					final int status = new JSONObject(body).getInt("status");
					handler.post(new Runnable() {
						@Override
						public void run() {
							// Runs on the main thread. status and body were captured as finals on
							// the worker thread.
							if (status == 0) {
								callback.onComplete(body);
							} else {
								callback.onFailure(2);
							}
						}
					});
				} catch (final Exception e) {
					DebugLog.log("cocoppaapi", e.toString());
					handler.post(new Runnable() {
						@Override
						public void run() {
							callback.onFailure(9);
						}
					});
				}
			}
		}).start();
	}

	private static String post(String endpoint, HashMap<String, String> params) throws Exception {
		// baseUrl returns URL itself when no override is set, and only an override gets the
		// "cocoppa/" segment. For example, an override base B gives B + "cocoppa/" + "Hs/List".
		String base = StoreApi.baseUrl(URL);
		if (!base.equals(URL)) {
			base += "cocoppa/";
		}
		StringBuilder form = new StringBuilder();
		for (Map.Entry<String, String> e : params.entrySet()) {
			if (form.length() > 0) {
				form.append('&');
			}
			// Keys and values are URL-encoded as UTF-8. A null or empty value is sent as "key="
			// with nothing after it. Field order follows the HashMap and is not fixed.
			form.append(URLEncoder.encode(e.getKey(), "UTF-8")).append('=')
					.append(URLEncoder.encode(TextUtils.isEmpty(e.getValue()) ? "" : e.getValue(), "UTF-8"));
		}
		HttpURLConnection con = (HttpURLConnection) new URL(base + endpoint).openConnection();
		// Connecting and reading each time out after 10 s. A timeout throws and becomes failure 9.
		con.setConnectTimeout(10000);
		con.setReadTimeout(10000);
		con.setDoOutput(true);
		con.setRequestMethod("POST");
		con.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
		OutputStream os = con.getOutputStream();
		os.write(form.toString().getBytes("UTF-8"));
		os.close();
		// Any status other than 200 becomes an exception, so the callback sees 9 rather than the
		// HTTP code.
		if (con.getResponseCode() != HttpURLConnection.HTTP_OK) {
			throw new RuntimeException("http status " + con.getResponseCode());
		}
		InputStream in = con.getInputStream();
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		FileUtils.copyStream(in, out);
		in.close();
		// The whole body is buffered in memory and decoded as UTF-8 before its status is read.
		return out.toString("UTF-8");
	}
}
