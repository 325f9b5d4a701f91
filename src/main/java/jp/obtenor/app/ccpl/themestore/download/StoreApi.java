/*
 * Singleton client for the store server. Most public methods fill a form map and end in request,
 * which starts an ApiRequestTask on a new thread with a copy of the map, a main-looper Handler, a
 * ProgressDialog and the callback. requestList adds the page number, and downloadParams builds the
 * fields shared by Download calls. getCache and putCache wrap an in-memory map keyed by endpoint
 * plus the sorted parameters. Of the requests here, only requestBanner passes useCache true.
 */
package jp.obtenor.app.ccpl.themestore.download;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.google.gson.Gson;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.TreeMap;

import jp.obtenor.app.widgets.BuildUtil;
import jp.obtenor.app.widgets.FileUtils;
import jp.obtenor.app.widgets.LauncherApplication;
import jp.obtenor.app.widgets.MaintenanceActivity;
import jp.obtenor.app.widgets.MaintenanceDialog;
import jp.obtenor.app.widgets.R;
import jp.obtenor.app.widgets.ThemerPrefs;
import jp.obtenor.app.ccpl.dialog.LoadingProgressDialog;
import jp.obtenor.app.ccpl.log.DebugLog;
import jp.obtenor.app.ccpl.themestore.WidgetCategory;
import jp.obtenor.app.ccpl.themestore.model.StoreData;
import jp.obtenor.app.ccpl.themestore.model.Terminal;

/**
 * Client of the store's web API. Each request runs an ApiRequestTask on its own thread: a POST of
 * form fields to one endpoint, answered by JSON {status, result}; the callback gets the result on
 * the main thread. Theme zips go through ThemeDownloadTask, image uploads through
 * ShareRequestTask.
 */
public class StoreApi {

	/**
	 * System property that points the API host, its staging host and the crash report host at
	 * one other server, e.g. the local store server of stubs/. Unset, the code's own URLs stay.
	 */
	public static final String API_URL_PROPERTY = "ccpl.api.url";

	private static StoreApi instance;

	/**
	 * Guarded by synchronizing on the map itself, because tasks on several threads may call
	 * getCache and putCache. Entries are never removed here.
	 */
	private final HashMap<String, String> cache = new HashMap<String, String>();

	/**
	 * Lazily created singleton. It is synchronized so concurrent first calls cannot make two
	 * instances.
	 */
	public static synchronized StoreApi getInstance() {
		if (instance == null) {
			instance = new StoreApi();
		}
		return instance;
	}

	/**
	 * The URL of the API_URL_PROPERTY setting if it is set, else the given one.
	 */
	public static String baseUrl(String url) {
		// The property is read on every call, so setting it at runtime affects the next request.
		String override = System.getProperty(API_URL_PROPERTY);
		if (TextUtils.isEmpty(override)) {
			return url;
		}
		// A trailing slash is added so endpoints can be appended directly. For example, an
		// override ending in "api" becomes "api/", and one already ending in "/" is kept as is.
		return override.endsWith("/") ? override : override + "/";
	}

	public static ProgressDialog createProgressDialog(Activity activity) {
		ProgressDialog dialog = new ProgressDialog(activity);
		dialog.setMessage(activity.getString(R.string.loading));
		// Indeterminate, so it shows a spinner and no percentage.
		dialog.setIndeterminate(true);
		return dialog;
	}

	public boolean isConnected() {
		ConnectivityManager cm = (ConnectivityManager) LauncherApplication.getInstance()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// getActiveNetworkInfo returns null when no network is active, which counts as not
		// connected.
		NetworkInfo info = cm.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	// ---- lists ----

	public void requestThemeList(Activity activity, HashMap<String, String> params, int page, ApiCallback callback) {
		requestList(activity, "Theme/List", params, page, callback);
	}

	public void requestWallpaperList(Activity activity, HashMap<String, String> params, int page, ApiCallback callback) {
		requestList(activity, "Wallpaper/List", params, page, callback);
	}

	public void requestIconList(Activity activity, HashMap<String, String> params, int page, ApiCallback callback) {
		requestList(activity, "Icon/List", params, page, callback);
	}

	/**
	 * The lists name a widget category by its localized name; the API takes its key.
	 */
	public void requestWidgetList(Activity activity, HashMap<String, String> params, int page, ApiCallback callback) {
		// Copied so the caller's map does not gain widget_category.
		HashMap<String, String> map = new HashMap<String, String>(params);
		if (!TextUtils.isEmpty(map.get("widget_category_name"))) {
			// Both the localized name and its key are sent. The key is looked up with the
			// activity's resources, so the name must match the current locale's strings.
			map.put("widget_category", WidgetCategory.getKeyByName(activity.getResources(),
					map.get("widget_category_name")));
		}
		requestList(activity, "Widget/List", map, page, callback);
	}

	public void requestFeature(Activity activity, long featureId, int page, ApiCallback callback) {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("feature_id", String.valueOf(featureId));
		requestList(activity, "Feature", params, page, callback);
	}

	/**
	 * The newest icons, for the "new icons" popup.
	 */
	public void requestLatestIcons(Activity activity, ApiCallback callback) {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("sort", "new");
		// A limit of 9 on page 1 gives the nine newest icons.
		params.put("limit", "9");
		requestList(activity, "Icon/List", params, 1, callback);
	}

	public void requestAdList(int page, int limit, ApiCallback callback) {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("page", String.valueOf(page));
		params.put("limit", String.valueOf(limit));
		// Uses the application context, so it can run without any screen open.
		request(LauncherApplication.getInstance(), "Ad/List", params, false, callback);
	}

	public void requestBanner(Activity activity, long bannerId, ApiCallback callback) {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("banner_id", String.valueOf(bannerId));
		// The only request here with useCache true, so a repeated call for the same banner id may
		// be answered from the cache.
		request(activity, "Banner", params, true, callback);
	}

	private void requestList(Context context, String endpoint, HashMap<String, String> params, int page, ApiCallback callback) {
		// The copy keeps page out of the caller's map. For example, page 3 adds page=3 only to the
		// copy.
		HashMap<String, String> map = new HashMap<String, String>(params);
		map.put("page", String.valueOf(page));
		request(context, endpoint, map, false, callback);
	}

	// ---- details ----

	public void requestThemeDetail(Activity activity, long themeId, ApiCallback callback) {
		requestDetail(activity, "theme", themeId, callback);
	}

	public void requestWallpaperDetail(Activity activity, long wallpaperId, ApiCallback callback) {
		requestDetail(activity, "wp", wallpaperId, callback);
	}

	public void requestIconDetail(Activity activity, long iconId, ApiCallback callback) {
		requestDetail(activity, "icon", iconId, callback);
	}

	public void requestWidgetDetail(Activity activity, long widgetId, ApiCallback callback) {
		requestDetail(activity, "widget", widgetId, callback);
	}

	/**
	 * type is a Material type: "theme", "wp", "icon"; anything else is a widget.
	 */
	public void requestDetail(Activity activity, String type, long id, ApiCallback callback) {
		HashMap<String, String> params = new HashMap<String, String>();
		// Each type has its own endpoint and id field. For example, ("wp", 5) posts wallpaper_id=5
		// to Wallpaper/Detail, and a null type picks Widget/Detail.
		String endpoint;
		if ("theme".equals(type)) {
			endpoint = "Theme/Detail";
			params.put("theme_id", String.valueOf(id));
		} else if ("wp".equals(type)) {
			endpoint = "Wallpaper/Detail";
			params.put("wallpaper_id", String.valueOf(id));
		} else if ("icon".equals(type)) {
			endpoint = "Icon/Detail";
			params.put("icon_id", String.valueOf(id));
		} else {
			endpoint = "Widget/Detail";
			params.put("widget_id", String.valueOf(id));
		}
		request(activity, endpoint, params, false, callback);
	}

	// ---- user actions ----

	/**
	 * Likes the theme, or takes the like back when it is liked already.
	 */
	public void requestLike(Activity activity, long themeId, ApiCallback callback) {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("theme_id", String.valueOf(themeId));
		request(activity, "Like", params, false, callback);
	}

	public void requestUserInfo(Activity activity, ApiCallback callback) {
		request(activity, "User/Info", new HashMap<String, String>(), false, callback);
	}

	public void requestPurchases(Activity activity, long themeId, String orderId, String signedData,
			String signature, ApiCallback callback) {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("theme_id", String.valueOf(themeId));
		// These three values are put in unchanged, so a null here stays null, unlike
		// downloadParams, which sends empty strings.
		params.put("order_id", orderId);
		params.put("signed_data", signedData);
		params.put("signature", signature);
		request(activity, "Purchase", params, false, callback);
	}

	public void requestTerminal(ApiCallback callback) {
		// The application context again, so this can be called before any activity exists.
		request(LauncherApplication.getInstance(), "Terminal", terminalParams(), false, callback);
	}

	/**
	 * Sends the terminal info with a mode ("edit" after a settings change) and the app list.
	 */
	public void sendTerminalInfoWithApps(Activity activity, ApiCallback callback, String mode, ArrayList apps) {
		HashMap<String, String> params = terminalParams();
		params.put("mode", mode);
		// A null list sends an empty string. Otherwise the entries are joined with commas, e.g.
		// [a, b] becomes "a,b".
		params.put("applications", apps == null ? "" : TextUtils.join(",", apps));
		request(activity, "Terminal", params, false, callback);
	}

	private HashMap<String, String> terminalParams() {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("terminal_id", String.valueOf(ThemerPrefs.getTerminalId()));
		// nonNull sends empty strings instead of nulls for settings that are not stored yet.
		params.put("registration_id", nonNull(ThemerPrefs.getGcmRegistrationId()));
		params.put("push", ThemerPrefs.isNotificationAllowed() ? "1" : "0");
		params.put("os_version", Build.VERSION.RELEASE);
		params.put("model", Build.MODEL);
		params.put("app_version", String.valueOf(BuildUtil.getVersionCode(LauncherApplication.getInstance())));
		params.put("theme_version", "2");
		params.put("referrer", nonNull(ThemerPrefs.getReferrer()));
		return params;
	}

	public void reportCrash(Context context, String stackTrace, ApiCallback callback) {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("stack_trace", stackTrace);
		params.put("os_version", Build.VERSION.RELEASE);
		params.put("model", Build.MODEL);
		// The crashing thread waits for the send (at most 10 s), so the report leaves before the
		// process ends; the network is used from a thread of its own, as the main thread may not.
		// The task's dialog needs a looper on this thread.
		if (Looper.myLooper() == null) {
			// prepare throws if the thread already has a looper, hence the check above.
			Looper.prepare();
		}
		// Built directly rather than through request, which would re-post to the main thread and
		// leave nothing to join. The params map is passed without a copy.
		Thread sender = new Thread(new ApiRequestTask(this, params, "Exception/Crash", false,
				new Handler(Looper.getMainLooper()), new ProgressDialog(context), callback, context));
		sender.start();
		try {
			// join returns after 10 s even if the send is still running, and an interrupt ends the
			// wait silently.
			sender.join(10000);
		} catch (InterruptedException e) {
		}
	}

	// ---- downloads ----

	/**
	 * Asks for the download URL of a theme, or of one of its items (type "icon" with the icon's
	 * id); bought items send their purchase record.
	 */
	public void requestDownload(Activity activity, long themeId, StoreData data, long itemId, String type,
			ApiCallback callback) {
		request(activity, "Download", downloadParams(themeId, data, itemId, type), false, callback);
	}

	/**
	 * The same fields as requestDownload, but with the application context, for callers without an
	 * activity.
	 */
	public void requestDownloadById(long themeId, String type, long itemId, StoreData data, ApiCallback callback) {
		request(LauncherApplication.getInstance(), "Download", downloadParams(themeId, data, itemId, type),
				false, callback);
	}

	private HashMap<String, String> downloadParams(long themeId, StoreData data, long itemId, String type) {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("theme_id", String.valueOf(themeId));
		// item_id and item_type are always sent. For example, icon 7 of theme 3 sends theme_id=3,
		// item_id=7 and item_type=icon.
		params.put("item_id", String.valueOf(itemId));
		params.put("item_type", nonNull(type));
		// The purchase fields appear only when a purchase record exists. Free items send the ids
		// alone, with any null field sent as an empty string.
		if (data != null && data.purchasedData != null) {
			params.put("order_id", nonNull(data.purchasedData.orderId));
			params.put("signed_data", nonNull(data.purchasedData.jsonString));
			params.put("signature", nonNull(data.purchasedData.signature));
		}
		return params;
	}

	public void downloadTheme(Activity activity, long themeId, StoreData data, ApiCallback callback) {
		downloadThemeWithCheck(activity, themeId, data, false, callback);
	}

	/**
	 * Downloads and unzips the theme into the theme cache with a progress dialog the user may
	 * cancel. skipPurchase leaves the purchase record out (a theme unlocked without buying).
	 */
	public void downloadThemeWithCheck(Activity activity, long themeId, StoreData data, boolean skipPurchase,
			ApiCallback callback) {
		DialogHolder holder = new DialogHolder();
		holder.dialog = new LoadingProgressDialog(activity, true);
		// Cancelling the dialog reaches CancelDismissListener, which is given the same holder that
		// the download thread reads.
		holder.dialog.setOnCancelListener(new CancelDismissListener(this, holder));
		// Shown before the thread starts, so the first progress message finds a visible dialog.
		holder.showDialog();
		new Thread(new ThemeDownloadTask(this, themeId, data, skipPurchase, activity, callback, holder,
				new Handler(Looper.getMainLooper()))).start();
	}

	/**
	 * Downloads one widget (widgetName is its category key) of a theme into the theme cache.
	 */
	public void downloadWidget(Context context, long themeId, String widgetName, long widgetId, StoreData data,
			ApiCallback callback) {
		Handler handler = new Handler(Looper.getMainLooper());
		ProgressDialog dialog = new ProgressDialog(context);
		// Only an activity can host the dialog window, so the dialog is shown only then. It is
		// still passed to the task and the callback either way.
		if (context instanceof Activity) {
			dialog.setMessage(context.getString(R.string.loading));
			dialog.show();
		}
		HashMap<String, String> params = downloadParams(themeId, data, widgetId, "widget");
		// widget_id carries the same value as item_id.
		params.put("widget_id", String.valueOf(widgetId));
		// The reply goes to WidgetDownloadCallback, which also holds the theme id, widget name,
		// handler, dialog and the caller's callback.
		new Thread(new ApiRequestTask(this, params, "Download", false, handler, dialog,
				new WidgetDownloadCallback(this, themeId, widgetName, handler, dialog, callback), context)).start();
	}

	/**
	 * Blocking download of an image into a file; runs on the caller's (background) thread.
	 */
	public void downloadExtraWallpaper(String imageUrl, File file) throws Exception {
		// No status check here. For an error status, getInputStream throws, and the exception
		// reaches the caller; connect and read each time out after 30 s.
		HttpURLConnection con = (HttpURLConnection) new URL(imageUrl).openConnection();
		con.setConnectTimeout(30000);
		con.setReadTimeout(30000);
		InputStream is = con.getInputStream();
		OutputStream os = new FileOutputStream(file);
		try {
			FileUtils.copyStream(is, os);
		} finally {
			// Both streams are closed even when copying throws. The output stream is closed first.
			os.close();
			is.close();
		}
	}

	/**
	 * Blocking download of an image, saved with its corners rounded by radius pixels.
	 */
	public static boolean downloadBitmap(String imageUrl, String path, Bitmap.CompressFormat format, int radius) {
		try {
			HttpURLConnection con = (HttpURLConnection) new URL(imageUrl).openConnection();
			con.setConnectTimeout(30000);
			con.setReadTimeout(30000);
			InputStream is = con.getInputStream();
			// decodeStream returns null for data that is not an image, which gives false.
			Bitmap src = BitmapFactory.decodeStream(is);
			is.close();
			if (src == null) {
				return false;
			}
			Bitmap out = Bitmap.createBitmap(src.getWidth(), src.getHeight(), Bitmap.Config.ARGB_8888);
			Canvas canvas = new Canvas(out);
			Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
			RectF rect = new RectF(0, 0, src.getWidth(), src.getHeight());
			// The rounded rectangle is drawn first as a mask, and SRC_IN then keeps source pixels
			// only where the mask is opaque, which cuts the corners. A radius of 0 gives square
			// corners.
			canvas.drawRoundRect(rect, radius, radius, paint);
			paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
			canvas.drawBitmap(src, 0, 0, paint);
			OutputStream os = new FileOutputStream(path);
			// Quality 100 is the best setting for lossy formats. PNG ignores the value.
			out.compress(format, 100, os);
			os.close();
			return true;
		} catch (Exception e) {
			DebugLog.logError("CCPL", "downloadBitmap", e);
			// Every error, from the network to the file write, is logged and becomes false.
			return false;
		}
	}

	/**
	 * Uploads a screenshot or theme image; the reply holds its share URL and image URL.
	 */
	public void uploadImage(Activity activity, String imagePath, ApiCallback callback) {
		ProgressDialog dialog = createProgressDialog(activity);
		dialog.show();
		// A raw map, because it holds both a String and a File value.
		HashMap params = new HashMap();
		params.put("uuid", ThemerPrefs.getOrCreateUuid());
		params.put("image", new File(imagePath));
		new Thread(new ShareRequestTask(this, "Upload", params, new Handler(Looper.getMainLooper()), dialog,
				callback)).start();
	}

	// ---- status 98, terminal and cache ----

	/**
	 * Server maintenance until endTime: a dialog over an open screen, else the maintenance screen.
	 */
	public void showNotice(Context context, String endTime) {
		// A finishing activity cannot show a dialog, so that case falls back to launching the
		// maintenance screen.
		if (context instanceof Activity && !((Activity) context).isFinishing()) {
			new MaintenanceDialog(context, endTime).show();
		} else {
			// NEW_TASK lets a context that is not an activity, such as the application context,
			// start the screen.
			context.startActivity(MaintenanceActivity.createIntent(context, endTime)
					.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
		}
	}

	/**
	 * The terminal id of a Terminal reply, 0 if it has none.
	 */
	public long parseTerminalId(String json) {
		try {
			// Any failure gives 0. Examples are unreadable JSON, a null or missing terminalId, or
			// a value that is not a number.
			Terminal terminal = new Gson().fromJson(json, Terminal.class);
			return Long.parseLong(terminal.terminalId);
		} catch (Exception e) {
			return 0;
		}
	}

	public String getCache(HashMap params, String endpoint) {
		synchronized (cache) {
			return cache.get(cacheKey(params, endpoint));
		}
	}

	public void putCache(HashMap params, String endpoint, String result) {
		synchronized (cache) {
			cache.put(cacheKey(params, endpoint), result);
		}
	}

	private static String cacheKey(HashMap params, String endpoint) {
		// The TreeMap sorts the keys, so the same parameters in any insertion order give one key.
		// For example, Banner with {banner_id=4} gives "Banner{banner_id=4}".
		return endpoint + new TreeMap(params);
	}

	/**
	 * Runs one request; a call from a background thread is moved to the main thread, where the
	 * task's dialog is made and its answer is delivered.
	 */
	private void request(final Context context, final String endpoint, final HashMap<String, String> params,
			final boolean useCache, final ApiCallback callback) {
		// The re-posted call carries the original map, which is copied only when the call runs on
		// the main thread.
		if (Looper.myLooper() != Looper.getMainLooper()) {
			new Handler(Looper.getMainLooper()).post(new Runnable() {
				@Override
				public void run() {
					request(context, endpoint, params, useCache, callback);
				}
			});
			return;
		}
		// Each task gets its own copy of the map, never the caller's. The ProgressDialog is built
		// here on the main thread, using the given context.
		new Thread(new ApiRequestTask(this, new HashMap<String, String>(params), endpoint, useCache,
				new Handler(Looper.getMainLooper()), new ProgressDialog(context), callback, context)).start();
	}

	private static String nonNull(String s) {
		return s == null ? "" : s;
	}
}
