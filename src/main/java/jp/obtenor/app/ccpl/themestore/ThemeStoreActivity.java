/*
 * Base activity for store screens that ties Android services to the store's dialogs, downloads,
 * billing and apply flows. onCreate registers three broadcast receivers and builds a progress
 * overlay, and onDestroy unbinds billing, unregisters those receivers, destroys ad views and
 * empties the view tree. startPurchase hands the buy step to a background runnable, and the 1001
 * branch of onActivityResult appends the result to a static purchase list shared by every instance
 * before reporting it through StoreApi. Taps on materials lead to detail activities, dialogs or
 * StoreApi downloads, while the apply methods read a theme's cached config.json and pass widgets,
 * icons or wallpapers to BackupManager before broadcasting "kill". Fields such as pendingThemeId,
 * purchaseCallback, unlockCallback and currentThemeId are set before a request starts and read
 * when its result or callback arrives.
 */
package jp.obtenor.app.ccpl.themestore;

import android.app.ActionBar;
import android.app.Activity;
import android.app.ActivityOptions;
import android.app.Dialog;
import android.app.DownloadManager;
import android.app.FragmentTransaction;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.vending.billing.IInAppBillingService;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.google.gson.Gson;
import com.mopub.mobileads.MoPubView;

import java.io.File;
import java.io.FileReader;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import jp.obtenor.app.widgets.BuildUtil;
import jp.obtenor.app.widgets.DirectWallpaperSettingActivity;
import jp.obtenor.app.widgets.FileUtils;
import jp.obtenor.app.widgets.LauncherApplication;
import jp.obtenor.app.widgets.R;
import jp.obtenor.app.widgets.ThemerPrefs;
import jp.obtenor.app.ccpl.backup.BackupManager;
import jp.obtenor.app.ccpl.backup.ThemeConfigMeta;
import jp.obtenor.app.ccpl.log.DebugLog;
import jp.obtenor.app.ccpl.notification.NotificationHelper;
import jp.obtenor.app.ccpl.store.AdSlot;
import jp.obtenor.app.ccpl.store.LauncherUtils;
import jp.obtenor.app.ccpl.store.StoragePaths;
import jp.obtenor.app.ccpl.store.UnlockManager;
import jp.obtenor.app.ccpl.themestore.download.CocoppaApi;
import jp.obtenor.app.ccpl.themestore.download.DialogHolder;
import jp.obtenor.app.ccpl.themestore.download.StoreApi;
import jp.obtenor.app.ccpl.themestore.model.Material;
import jp.obtenor.app.ccpl.themestore.model.PurchasedData;
import jp.obtenor.app.ccpl.themestore.model.StoreData;
import jp.obtenor.app.ccpl.themestore.model.ThemeDetail;
import jp.obtenor.app.ccpl.themestore.search.SearchDialog;
import jp.obtenor.app.ccpl.themestore.search.StoreListActivity;
import jp.obtenor.app.ccpl.tracking.AnalyticsTracker;

/**
 * adLayout, actionBarContainer and contentView are never assigned in this class, so they stay null
 * unless other code sets them. Every activity started for a result returns to the onActivityResult
 * below.
 */
public class ThemeStoreActivity extends FragmentActivity {
	@SuppressWarnings("unused")
	private static final String tag = ThemeStoreActivity.class.getSimpleName();

	/**
	 * Of these constants, only TYPE_4 and TYPE_8 are read in this class. TYPE_4 selects the
	 * timeout text in the connection-error methods, and TYPE_8 is the code shown when a purchase
	 * result can't be processed.
	 */
	protected static final Integer TYPE_0 = 0;
	private static final Integer TYPE_1 = 1;
	private static final Integer TYPE_3 = 3;
	private static final Integer TYPE_4 = 4;
	private static final Integer TYPE_5 = 5;
	public static final Integer TYPE_6 = 6;
	static final Integer TYPE_7 = 7;
	static final Integer BILLING_RESULT_OK = 0;
	private static final Integer TYPE_8 = 8;
	
	
	private static final Integer MODE_0 = 0;
	private static final Integer MODE_1 = 1;
	private static final Integer MODE_2 = 2;
	/**
	 * All three are created in onCreate. onDestroy sets downloadManager to null, so nothing may
	 * use it after destruction.
	 */
	DownloadManager downloadManager;
	DownloadManager.Query downloadQuery;
	DownloadCompleteReceiver downloadReceiver;
	/**
	 * Built in onCreate and left null if that setup throws; handleItemClick and
	 * purchaseThemeAndShow call show() on it directly.
	 */
	protected ProgressDialog progressDialog;
	public int storeMode;
	public long storeThemeId;
	public int storeLoadMode;
	public ThemeDetail storeDetail;
	/**
	 * Set by openThemeDetailFull. While it is non-zero, onDestroy asks DownloadManager to remove
	 * the entry in downloadId.
	 */
	public long currentThemeId;
	public String currentTitle = "";
	boolean hasPendingAction = false;
	public String detailExtra;
	public int detailOptions;
	Bundle pendingExtras;
	ThreadStateListener threadStateListener;
	DataCallback purchaseCallback;
	StartStopListener unlockCallback;
	File cacheFile;
	DialogHolder storeRequestModel;
	private ThemeStoreApplyCompleteReceiver applyReceiver;
	private FinishActivityReceiver killReceiver;
	Bundle pendingBundleA;
	Bundle pendingBundleB;
	protected AdSlot adSlot;
	public ThemeDetailListener detailCallback;
	protected ThemeDetail selectedTheme;
	/**
	 * When false, onCreateOptionsMenu adds no items but still returns true.
	 */
	protected boolean menuVisible = true;
	public String extraValue = "";
	public boolean extraFlag = false;
	boolean resultPending = false;
	private boolean closing = false;

	/**
	 * Requesting the action bar feature has to happen before any content view is set, which is why
	 * it runs right after super. Every creation also replaces the static purchase list with a new
	 * empty list, dropping purchases cached by an earlier instance.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().requestFeature(Window.FEATURE_ACTION_BAR);
		ActionBar actionBar = getActionBar();
		if(actionBar != null) {
			actionBar.setLogo(R.drawable.actionbar_icon);
			actionBar.setDisplayHomeAsUpEnabled(true);
		}
		purchasedDataList = new ArrayList<PurchasedData>();
		killReceiver = new FinishActivityReceiver(this);
		// setWidgetAndFinish, backupThemeConfig, applyThemeIcons and the premium purchase result
		// all broadcast "kill", so any instance holding this receiver hears them.
		registerReceiver(killReceiver, new IntentFilter("kill"));
		downloadReceiver = new DownloadCompleteReceiver(this);
		downloadQuery = new DownloadManager.Query();
		downloadQuery.setFilterByStatus(DownloadManager.STATUS_FAILED);
		downloadQuery.setFilterByStatus(DownloadManager.STATUS_SUCCESSFUL);
		downloadManager = (DownloadManager)getSystemService(DOWNLOAD_SERVICE);
		registerReceiver(downloadReceiver, new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
		try {
			// The params mark the overlay window as not focusable and not touchable, which in
			// WindowManager terms sends touches to the windows behind it. Any failure here is only
			// printed and leaves progressDialog null.
			LinearLayout view = (LinearLayout) ((LayoutInflater) getSystemService("layout_inflater")).inflate(R.layout.dialog_progress,
					null);
			view.setGravity(Gravity.CENTER);
			WindowManager.LayoutParams params = new WindowManager.LayoutParams();
			params.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
					| WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE;
			params.format = PixelFormat.TRANSLUCENT;
			params.gravity = Gravity.CENTER;
			progressDialog = new LayoutProgressDialog(this, this, view, params);
		} catch (Exception e) {
			e.printStackTrace();
		}
		applyReceiver = new ThemeStoreApplyCompleteReceiver(this);
		// Priority 999 places this receiver ahead of lower-priority ones when the broadcast is
		// sent as ordered.
		IntentFilter filter = new IntentFilter("jp.obtenor.app.ccpl.completeapplyhomescreen");
		filter.setPriority(999);
		registerReceiver(applyReceiver, filter);
	}

	/**
	 * Teardown runs in roughly the reverse order of onCreate. Each step is wrapped separately so
	 * that one failure doesn't skip the rest; unregistering killReceiver is the only step not
	 * wrapped.
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();
		// unbindService throws if the service was never bound, which happens whenever no billing
		// method ran, so the exception is ignored.
		if(billingConnection != null)
			try {
				unbindService(billingConnection);
			} catch (Exception e) {}

		unregisterReceiver(killReceiver);
		try {
			if(currentThemeId != 0)
				downloadManager.remove(new long[] { downloadId });

			unregisterReceiver(downloadReceiver);
		} catch (Exception e) {
			e.printStackTrace();
		}
		downloadManager = null;

		// Ad views are destroyed explicitly before the tree is cleared, whether the ad sits in
		// adLayout or in the current content's R.id.layout_ad container.
		if(adLayout != null) {
			View view = adLayout.getChildAt(0);
			if((view instanceof MoPubView))
				((MoPubView)view).destroy();
		}

		// A missing layout_ad container gives a null lookup; the resulting exception is ignored.
		try {
			View view = ((LinearLayout)findViewById(R.id.layout_ad)).getChildAt(0);
			if((view instanceof MoPubView))
				((MoPubView)view).destroy();
		} catch (Exception e) {}

		if(applyReceiver != null)
			try {
				unregisterReceiver(applyReceiver);
			} catch (Exception e) {}

		// Clearing starts at android.R.id.content, so the action bar's custom view is left alone.
		// The gc call afterwards only requests a collection.
		try {
			ViewGroup content = (ViewGroup)getWindow().getDecorView().findViewById(android.R.id.content);
			clearViewTree(content);
		} catch (Exception e) {
			e.printStackTrace();
		}

		System.gc();
	}

	/**
	 * Works depth first, clearing each child before its parent drops it. Background drawables lose
	 * their callback so they no longer reference the view. AdapterView children are left in place
	 * because AdapterView.removeAllViews throws UnsupportedOperationException.
	 */
	private void clearViewTree(View rootView) {
		if(rootView != null) {
			if(rootView.getBackground() != null)
				rootView.getBackground().setCallback(null);

			if((rootView instanceof ViewGroup)) {
				for(int i = 0; i < ((ViewGroup)rootView).getChildCount(); i++)
					clearViewTree(((ViewGroup)rootView).getChildAt(i));

				if(!(rootView instanceof AdapterView))
					((ViewGroup)rootView).removeAllViews();
			}
		}
	}

	/**
	 * Replaces the standard action bar title with the store_actionbar custom view. A new view is
	 * inflated on every call. The title becomes clickable, flipping the background through
	 * BackgroundFlipListener, only when actionBarContainer is non-null.
	 */
	public void setActionBarTitle(String title) {
		ActionBar actionBar = getActionBar();
		actionBar.setDisplayShowCustomEnabled(true);
		actionBar.setDisplayShowTitleEnabled(false);
		View view = LayoutInflater.from(this).inflate(R.layout.store_actionbar, null);
		((TextView)view.findViewById(R.id.title)).setText(title);
		// A TextView only runs marquee scrolling while it is selected, so a long title can scroll
		// if the layout asks for marquee ellipsizing.
		view.findViewById(R.id.title).setSelected(true);
		actionBar.setCustomView(view);
		if(actionBarContainer != null)
			view.findViewById(R.id.title).setOnClickListener(new BackgroundFlipListener(this));
	}

	/**
	 * Dispatches on the request code. Each branch reads state saved before the matching start
	 * call: unlockCallback for 1987 and 1988, and pendingThemeId and purchaseCallback for 1001.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// An unlock counts only when key_unlock is true and a theme id extra is present. The id
		// falls back to -1 if it can't be read as a long.
		if((requestCode == 1987) && (data != null)) {
			if((data.getBooleanExtra("key_unlock", false)) && (data.hasExtra("key_unlocked_theme_id"))) {
				long themeId = data.getLongExtra("key_unlocked_theme_id", -1L);
				UnlockManager.unlockTheme(themeId);
				if(unlockCallback != null)
					unlockCallback.onStart();
			}
		} else if(requestCode == 1988) {
			if(unlockCallback != null)
				unlockCallback.onStart();
		} else if(requestCode == 1011) {
			// A successful icon shortcut is logged with its key_icon_id. A finish dialog showing
			// the bitmap appears only when key_icon_bitmap is present.
			if(resultCode == RESULT_OK) {
				Bundle extras = data.getExtras();
				AnalyticsTracker.trackEvent(this, "設置完了", "CocoPPaアイコン",
						String.valueOf(extras.getLong("key_icon_id")));
				Bitmap bitmap = (Bitmap)extras.get("key_icon_bitmap");
				if(bitmap != null) {
					IconLinkShortcutFinishDialog dialog = new IconLinkShortcutFinishDialog(this, bitmap);
					dialog.show(getFragmentManager(), "dialog");
				}
			}
		} else if(requestCode == 1001) {
			// These extra names are the ones Play in-app billing uses in its buy-intent result.
			String purchaseData = data.getStringExtra("INAPP_PURCHASE_DATA");
			String purchaseSignatuure = data.getStringExtra("INAPP_DATA_SIGNATURE");
			DebugLog.log("CCPL", "purchaseData:" + purchaseData);
			DebugLog.log("CCPL", "dataSignature:" + purchaseSignatuure);
			DebugLog.log("CCPL", "mThemeId:" + pendingThemeId);

			// -1 is the value of Activity.RESULT_OK. For any other result the purchase data is
			// only logged.
			if(resultCode == -1)
				try {
					Gson gson = new Gson();
					PurchasedData purchasedData = gson.fromJson(purchaseData, PurchasedData.class);
					purchasedData.signature = purchaseSignatuure;
					purchasedData.jsonString = purchaseData;
					// getPurchasedData returns the static list itself. Adding to it and passing it
					// back to setPurchasedData keeps the entries, because the same list is not
					// cleared.
					List<PurchasedData> dataList = getPurchasedData();
					if(dataList == null)
						dataList = new ArrayList<PurchasedData>();
					dataList.add(purchasedData);
					setPurchasedData(dataList);
					ThemerPrefs.addProductId(purchasedData.productId);
					// pendingThemeId comes from startPurchase. A value of 0 or less keeps the
					// purchase locally but doesn't report it to the server or analytics.
					if(pendingThemeId > 0) {
						StoreApi.getInstance().requestPurchases(this, pendingThemeId, purchasedData.orderId,
								purchasedData.jsonString, purchasedData.signature, new PurchaseLogCallback(this));
						AnalyticsTracker.trackEvent(this, "購入", "決済完了", String.valueOf(pendingThemeId));
					}
					if(purchaseCallback != null)
						purchaseCallback.onSuccess(purchasedData);
				} catch (Exception e) {
					showConnectionError(TYPE_8);
				}
		} else if(requestCode == 1021 && resultCode == -1) {
			AnalyticsTracker.trackEvent(this, "Premium User", "buy");
			ThemerPrefs.setPremium(true);
			finish();
			setResult(-1);
			sendBroadcast(new Intent("kill"));
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		if(menuVisible) {
			MenuInflater inflater = getMenuInflater();
			inflater.inflate(R.menu.base_store, menu);
		}
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch(item.getItemId()) {
		// Up navigation finishes with RESULT_OK and an empty intent, so the caller receives
		// non-null data without extras.
		case android.R.id.home:
			setResult(RESULT_OK, new Intent());
			finish();
			return true;
		case R.id.menu_search: {
			SearchDialog searchDialog = new SearchDialog();
			searchDialog.show(getFragmentManager(), "dialog");
			AnalyticsTracker.trackCategoryEvent(this, "検索アイコンタップ");
			return true;
		}
		}
		return super.onOptionsItemSelected(item);
	}

	/**
	 * Does nothing while isDialogShowing reports true. FinishCallback receives this activity for
	 * the OK button. Exceptions from show, such as one raised after the state has been saved, are
	 * dropped.
	 */
	public void showErrorDialog(String message) {
		if(!isDialogShowing())
			try {
				MessageDialog.newInstance(message,
						getString(R.string.common_ok), false,
						new FinishCallback(this)).show(getFragmentManager(),
						"dialog");
			} catch (Exception e) {}
	}

	/**
	 * Returns false only when no fragment holds the tag "dialog", or when it has no dialog, or
	 * when that dialog is hidden. If the lookup throws, the method falls through to true; for
	 * example, a ClassCastException from another dialog class such as ThemeBuyDialog using the
	 * same tag. Either way, callers then skip showing a new message.
	 */
	private boolean isDialogShowing() {
		try {
			MessageDialog dialog = (MessageDialog)getFragmentManager()
					.findFragmentByTag("dialog");
			if(dialog == null)
				return false;
			Dialog shownDialog = dialog.getDialog();
			if(shownDialog == null)
				return false;
			if(!shownDialog.isShowing())
				return false;
		} catch (Exception e) {}
		return true;
	}

	/**
	 * Like showErrorDialog, but the caller supplies the OK listener. checkCacheStorage passes null
	 * for it.
	 */
	public void showMessageDialog(String message,
			MessageDialogListener callback) {
		if(!isDialogShowing())
			try {
				MessageDialog.newInstance(message,
						getString(R.string.common_ok), false, callback)
						.show(getFragmentManager(), "dialog");

			} catch (Exception e) {
				e.printStackTrace();
			}
	}

	/**
	 * Picks the detail screen from item.getType(): "icon", "wp" and "theme" each have their own
	 * activity, and every other type goes to the widget screen with item.widgetCategory. All start
	 * with request code 219, which onActivityResult here doesn't handle. From Jelly Bean on, a
	 * non-null view makes the screen scale up from the view's centre, so a 200×100 view starts the
	 * animation at (100, 50) with zero size. A null view sends an empty options bundle.
	 */
	public void openMaterialDetail(Material item, View view) {
		if(BuildUtil.isAtLeast(Build.VERSION_CODES.JELLY_BEAN)) {
			Bundle conf = new Bundle();
			if(view != null) {
				ActivityOptions options = ActivityOptions.makeScaleUpAnimation(view,
						view.getWidth() / 2, view.getHeight() / 2, 0, 0);
				conf = options.toBundle();
			}
			if(item.getType().equals("icon"))
				startActivityForResult(
						IconDetailActivity.createIntent(this, item.getId()),
						219, conf);
			else {
				if(item.getType().equals("wp")) {
					startActivityForResult(
							WpDetailActivity.newIntent(this, item.getId()),
							219, conf);
					return;
				}
				if(item.getType().equals("theme")) {
					startActivityForResult(
							ThemeDetailActivity.newIntent(this, item.getId()),
							219, conf);
					return;
				}
				startActivityForResult(WidgetDetailActivity.newIntent(this,
						item.getId(), item.widgetCategory),
						219, conf);
			}
		} else if(item.getType().equals("icon"))
			startActivityForResult(
					IconDetailActivity.createIntent(this, item.getId()),
					219);
		else {
			if(item.getType().equals("wp")) {
				startActivityForResult(
						WpDetailActivity.newIntent(this, item.getId()),
						219);
				return;
			}
			if(item.getType().equals("theme")) {
				startActivityForResult(
						ThemeDetailActivity.newIntent(this, item.getId()),
						219);
				return;
			}
			startActivityForResult(
					WidgetDetailActivity.newIntent(this, item.getId(),
							item.widgetCategory), 219);
		}
	}

	/**
	 * Uses the same request code 219 as the detail screens.
	 */
	public void openStoreList(HashMap<String, String> params) {
		startActivityForResult(StoreListActivity.newSearchIntent(this, params),
				219);
	}

	/**
	 * Every call is logged to analytics first. TYPE_4 shows the timeout text with no code. Other
	 * codes below 10 are zero-padded, so code 8 reads "(08)" and code 12 reads "(12)".
	 */
	public void showConnectionError(int code) {
		AnalyticsTracker.trackEvent(this, "Connection error",
				"Store - Others", String.valueOf(code));
		if(code == TYPE_4) {
			showErrorDialog(getString(R.string.error_timeout));
			return;
		}
		showErrorDialog(getString(R.string.dialog_message_connection_failed)
				+ " (" + (code > 9 ? "" : "0") + String.valueOf(code) + ")");
	}

	/**
	 * Same message rules as showConnectionError, but the listener runs when the user taps OK.
	 */
	public void showConnectionErrorWithCallback(int code,
			MessageDialogListener listener) {
		AnalyticsTracker.trackEvent(this, "Connection error",
				"Store - Others", String.valueOf(code));
		if(code == TYPE_4) {
			showMessageDialog(getString(R.string.error_timeout), listener);
			return;
		}
		showMessageDialog(getString(R.string.dialog_message_connection_failed)
				+ " (" + (code > 9 ? "" : "0") + String.valueOf(code) + ")",
				listener);
	}

	/**
	 * Same as showConnectionError, except the message begins with prefix and a colon, before
	 * either the timeout text or the padded code.
	 */
	public void showConnectionErrorWithPrefix(int code, String prefix) {
		AnalyticsTracker.trackEvent(this, "Connection error",
				"Store - Others", String.valueOf(code));
		if(code == TYPE_4) {
			showErrorDialog(prefix + ":"
					+ getString(R.string.error_timeout));
			return;
		}
		showErrorDialog(prefix
				+ ":"
				+ getString(R.string.dialog_message_connection_failed)
				+ " ("
				+ (code > 9 ? "" : "0") + String.valueOf(code) + ")");
	}

	/**
	 * Builds the same text as showConnectionError, but neither shows a dialog nor sends analytics.
	 */
	public String getConnectionErrorMessage(int code) {
		if(code == TYPE_4)
			return getString(R.string.error_timeout);
		return getString(R.string.dialog_message_connection_failed) + " ("
				+ (code > 9 ? "" : "0") + String.valueOf(code) + ")";
	}

	/**
	 * Static, so every instance of this class and its subclasses shares it. onCreate replaces it
	 * with an empty list, and the 1001 purchase result appends to it.
	 */
	private static List<PurchasedData> purchasedDataList;
	protected LinearLayout adLayout;
	protected LinearLayout actionBarContainer;
	protected View contentView;

	/**
	 * When a different list is passed, the old list is cleared first. Anyone still holding the old
	 * reference from getPurchasedData then sees it empty.
	 */
	public static void setPurchasedData(List<PurchasedData> dataList) {
		// the caller may hand back the stored list itself
		if(purchasedDataList != dataList)
			purchasedDataList.clear();
		purchasedDataList = dataList;
	}

	/**
	 * Returns the live shared list, not a copy, so callers that change it change the cache.
	 */
	public static List<PurchasedData> getPurchasedData() {
		return purchasedDataList;
	}

	/**
	 * Never assigned in this class. restorePurchases, syncPurchases and restorePremium treat null
	 * as not yet bound.
	 */
	public IInAppBillingService billingService;
	/**
	 * Created along with the activity. onDestroy always tries to unbind it.
	 */
	private ServiceConnection billingConnection = new BillingServiceConnection(
			this);

	/**
	 * The listener is stored in threadStateListener before binding starts. The Play Store package
	 * is named explicitly because Android from Lollipop on rejects implicit intents passed to
	 * bindService.
	 */
	public void bindBillingService(ThreadStateListener listener) {
		threadStateListener = listener;
		Intent intent = new Intent(
				"com.android.vending.billing.InAppBillingService.BIND");
		intent.setPackage("com.android.vending");
		bindService(intent, billingConnection, BIND_AUTO_CREATE);
	}

	protected boolean loading = false;

	/**
	 * Without a callback nothing happens. The callback and theme id are kept in fields for the
	 * 1001 result, so a second purchase started before the first returns replaces them.
	 */
	public void startPurchase(String productId, long themeId, DataCallback callback) {
		AnalyticsTracker.trackEvent(this, "購入", "開始", String.valueOf(themeId));
		if(callback != null) {
			purchaseCallback = callback;
			pendingThemeId = themeId;
			new Thread(new BuyIntentRunnable(this, productId)).start();
		}
	}

	/**
	 * With a null callback the call does nothing. An empty or null id fails the callback at once
	 * on the calling thread. Otherwise a one-element "ITEM_ID_LIST" bundle, the key Play billing's
	 * details query expects, goes to a background thread along with the callback.
	 */
	protected void queryItemDetails(String itemId, DataCallback callback) {
		if(callback != null)
			if(TextUtils.isEmpty(itemId)) {
				callback.onFailure();
			} else {
				ArrayList<String> itemIds = new ArrayList<String>();
				itemIds.add(itemId);
				Bundle params = new Bundle();
				params.putStringArrayList("ITEM_ID_LIST", itemIds);
				new Thread(new PurchaseDetailsRunnable(this, params, callback, itemId)).start();
			}
	}

	/**
	 * Answers synchronously from the cached static list only when no packageId is given and the
	 * list has entries. A packageId, or an empty or null cache, sends the work to a background
	 * thread, which also gets the cached list.
	 */
	void queryPurchases(String packageId, DataCallback callback) {
		if(callback != null) {
			List<PurchasedData> dataList = getPurchasedData();
			if((dataList != null) && (dataList.size() > 0) && (packageId == null))
				callback.onSuccess(dataList);
			else
				new Thread(new PurchasedListRunnable(this, packageId, callback, dataList)).start();
		}
	}

	/**
	 * The unlock variant takes productId and no discount; the buy variant takes the discount and
	 * no productId. Both show under the shared "dialog" tag, and failures are only logged.
	 */
	protected void showBuyThemeDialog(long themeId, String name, String price, String currency, int discount, boolean isUnlock, String productId,
									  ThemeBuyListener listener) {
		try {
			if(isUnlock) {
				ThemeBuyDialog.newUnlockInstance(themeId, name, price, currency, productId, listener).show(getFragmentManager(), "dialog");
			} else {
				ThemeBuyDialog.newInstance(themeId, name, price, currency, discount, listener).show(getFragmentManager(),
						"dialog");
			}
		} catch (Exception e) {
			DebugLog.logError("CCPL",
					"show buy-theme-dialog error", e);
		}
	}

	public long downloadId = 0L;

	/**
	 * StoreDataCallback receives the item and both listeners for the next step. An empty productId
	 * makes it fail straight away through queryItemDetails.
	 */
	public void purchaseMaterial(final Material item, ThemeBuyListener listener, OnStoreDataListener callback) {
		queryItemDetails(item.productId, new StoreDataCallback(this, item, callback, listener));
	}

	/**
	 * The position is passed through ConfirmUseDialog unchanged, and applyMaterial treats 1237
	 * specially.
	 */
	public void showApplyDialog(Material wallpaper, StoreData data, int position) {
		if(data == null)
			UnlockManager.isThemeUnlocked(wallpaper.themeId);
		new ConfirmUseDialog(this, wallpaper, position, data).show(getFragmentManager(), "dialog");
	}

	/**
	 * Only "wp" materials are handled; other types return without effect. Position 1237 goes
	 * through prepareThemeApply. Any other position returns an already cached wall0.png straight
	 * to the caller, or downloads the theme first.
	 */
	public void applyMaterial(Material wallpaper, StoreData data, int position) {
		if((wallpaper.getType().equals("wp")) && (position == 1237))
			prepareThemeApply(wallpaper.themeId, data);
		else if(wallpaper.getType().equals("wp")) {
			// If the assets folder exists but has no wall0.png, the method still falls through to
			// the download, which receives the same folder.
			File file = new File(StoragePaths.getThemeAssetsDir(wallpaper.themeId));
			if(file.exists()) {
				File wallpaperFile = new File(file.getAbsolutePath() + "/wall0.png");
				if(wallpaperFile.exists()) {
					Intent intent = new Intent();
					Bundle bundle = new Bundle();
					bundle.putString("key_wallpaper_path", wallpaperFile.getPath());
					bundle.putLong("key_theme_id", wallpaper.themeId);
					intent.putExtras(bundle);
					// The caller receives key_wallpaper_path and key_theme_id in the result
					// intent, and this activity finishes.
					setResult(RESULT_OK, intent);
					finish();
					return;
				}
			}
			StoreApi.getInstance().downloadTheme(this, wallpaper.themeId, data, new WallpaperDownloadCallback(
					this, file, wallpaper));
		}

	}

	/**
	 * Static, so any activity can show the dialog through its own fragment manager.
	 */
	public static void showPremiumDialog(Activity activity) {
		new RequestUpdateDialog(activity).show(activity.getFragmentManager(), "dialog");
	}

	/**
	 * Without a cached config.json, a config with one widget is built from providerName alone, so
	 * the same loop below can apply it. ccpl_widget_clock maps to widget1, ccpl_widget_weather to
	 * widget2, ccpl_widget_search to widget3, and any other name to widget4.
	 */
	public void setWidgetAndFinish(long themeId, String providerName, int requestCode) {
		ThemeConfigMeta theme = loadThemeConfig(themeId);
		if(theme == null) {
			theme = new ThemeConfigMeta();
			ArrayList<ThemeConfigMeta.Widget> widgetList = new ArrayList<ThemeConfigMeta.Widget>();
			ThemeConfigMeta.Widget item = new ThemeConfigMeta.Widget();
			item.providerName = providerName;
			if(providerName.equals("ccpl_widget_clock"))
				item.folderAsset = "widget1";
			else if(providerName.equals("ccpl_widget_weather"))
				item.folderAsset = "widget2";
			else if(providerName.equals("ccpl_widget_search"))
				item.folderAsset = "widget3";
			else
				item.folderAsset = "widget4";
			widgetList.add(item);
			theme.widgets = widgetList;
		}
		if(theme != null) {
			// Only the first widget whose providerName matches is applied. With no match, nothing
			// is applied and no result is set, but the analytics event below is still sent.
			Iterator<ThemeConfigMeta.Widget> itr = theme.widgets.iterator();
			while(itr.hasNext()) {
				ThemeConfigMeta.Widget item = itr.next();
				if(item.providerName.equals(providerName)) {
					BackupManager.applyOneWidget(this, String.valueOf(themeId), item);
					// The review alarm is set for three seconds from now.
					if(ThemerPrefs.shouldShowReviewPopup()) {
						Calendar time = Calendar.getInstance();
						time.add(Calendar.SECOND, 3);
						NotificationHelper.scheduleAlarm(this, time, 4, "review_order");
					}
					setResult(RESULT_OK);
					sendBroadcast(new Intent("kill"));
					break;
				}
			}
			// Request codes 1234, 1235 and 1236 pick the analytics label; any other code sends no
			// event.
			switch(requestCode) {
			case 1235:
				AnalyticsTracker.trackEvent(this, "設置完了", "ストア経由ウィジェット",
						themeId + "_" + providerName);
				break;
			case 1236:
				AnalyticsTracker.trackEvent(this, "設置完了", "ドロワー経由ウィジェット",
						themeId + "_" + providerName);
				break;
			case 1234:
				AnalyticsTracker.trackEvent(this, "設置完了", "メニュー経由ウィジェット",
						themeId + "_" + providerName);
				break;
			}
		}
	}

	/**
	 * Applies every widget in the cached config as a pack. Nothing at all happens when config.json
	 * can't be read.
	 */
	protected void backupThemeConfig(long themeId) {
		ThemeConfigMeta theme = loadThemeConfig(themeId);
		if(theme != null) {
			BackupManager.applyWidgetPack(this,
					String.valueOf(themeId), theme.widgets);
			AnalyticsTracker.trackEvent(this, "設置完了",
					"ストア経由ウィジェットパック", String.valueOf(themeId));
			if(ThemerPrefs.shouldShowReviewPopup()) {
				Calendar time = Calendar.getInstance();
				time.add(Calendar.SECOND, 3);
				NotificationHelper.scheduleAlarm(this, time,
						4,
						"review_order");
			}
			sendBroadcast(new Intent("kill"));
		}
	}

	/**
	 * Reads <theme cache>/<themeId>/config.json with Gson. A missing or malformed file is logged
	 * and yields null, so callers must handle null. The application is marked busy before reading,
	 * and this method doesn't clear the flag.
	 */
	protected ThemeConfigMeta loadThemeConfig(long themeId) {
		String configFile = StoragePaths.getThemeCacheDir() + "/"
				+ String.valueOf(themeId) + "/config.json";
		ThemeConfigMeta cts = null;
		try {
			LauncherApplication.getInstance().setBusy(true);
			File file = new File(configFile);
			FileReader reader = new FileReader(file);
			Gson gson = new Gson();
			cts = gson.fromJson(reader, ThemeConfigMeta.class);
		} catch (Exception e) {
			DebugLog.logError("CCPL", "", e);
		}
		return cts;
	}

	/**
	 * These overloads all end in openThemeDetailFull with an empty detailExtra and options of -1.
	 * This one also passes isReview as false.
	 */
	protected void openThemeDetail(ThemeDetail item, long sellId, StoreData data, int mode) {
		openThemeDetailWithPath(item, sellId, data, "", mode, false);
	}

	protected void openThemeDetailUnlock(ThemeDetail item, long sellId,
			StoreData data, int mode, boolean isReview) {
		openThemeDetailWithPath(item, sellId, data, "", mode, isReview);
	}

	protected void openThemeDetailWithPath(ThemeDetail theme,
			long orderId, StoreData data, String detailExtra, int loadMode,
			boolean isReview) {
		openThemeDetailFull(theme, orderId, data, detailExtra, loadMode, -1, isReview);
	}

	/**
	 * The request is saved in fields before the download starts, so ThemeLoadCallback and later
	 * code can read storeDetail, storeLoadMode, detailExtra and detailOptions. orderId is stored
	 * as both storeThemeId and currentThemeId.
	 */
	protected void openThemeDetailFull(ThemeDetail theme,
			long orderId, StoreData data, String detailExtra,
			int loadMode, int options, boolean isReview) {
		DebugLog.log("", "--------------storeData:" + data);
		DebugLog.log("", "--------------isUnlock:" + isReview);

		storeMode = loadMode;
		storeThemeId = orderId;
		storeLoadMode = loadMode;
		storeDetail = theme;

		detailOptions = options;
		this.detailExtra = detailExtra;
		currentThemeId = orderId;
		StoreApi.getInstance().downloadThemeWithCheck(this, orderId, data, isReview, new ThemeLoadCallback(this, loadMode));
	}

	/**
	 * The context argument is passed to StoreApi, and ThemeNameCallback gets this activity with
	 * the theme id and title.
	 */
	public void requestThemeApply(Context context, long themeId, String title, long widgetId, StoreData data) {
		StoreApi.getInstance().downloadWidget(context, themeId, title, widgetId, data, new ThemeNameCallback(this,
				themeId, title));
	}

	/**
	 * Counts folders under the external ThemeCache directory whose names parse as numbers and
	 * differ from the current theme id; names that don't parse are skipped through the caught
	 * exception. With folders 101, 202 and tmp and current theme 101, the count is 1, so the
	 * message offers ThemeCacheCleaner as its callback. A count of 0 shows the cache message
	 * without a callback.
	 */
	public void checkCacheStorage() {
		String themeCacheDir = Environment.getExternalStorageDirectory() + "/United/CCPL/ThemeCache/";
		File cacheRoot = new File(themeCacheDir);
		int themeCache = 0;
		if(cacheRoot.exists()) {
			File[] files = cacheRoot.listFiles();
			for(int i = 0; i < files.length; i++) {
				File dir = files[i];
				try {
					// count cached themes other than the one in use
					long id = Long.valueOf(dir.getName());
					if(id != Long.valueOf(ThemerPrefs.getCurrentTheme())) {
						themeCache++;
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		if(themeCache > 0)
			showMessageDialog(getString(R.string.error_strage_is_full_other),
					new ThemeCacheCleaner(this));
		else
			showMessageDialog(
					getString(R.string.error_strage_is_full_cache), null);
	}

	/**
	 * Children are deleted first because File.delete fails on a directory that isn't empty. Failed
	 * deletions are not reported.
	 */
	void deleteRecursively(File item) {
		if(item.isDirectory()) {
			File[] children = item.listFiles();
			for(File child : children)
				deleteRecursively(child);
		}
		item.delete();
	}

	/**
	 * commitAllowingStateLoss lets the dialog be added even after the activity has saved its
	 * state, at the cost of losing it if that state is restored.
	 */
	protected void showSaveDialog(String title, String iconPackTitle, long themeId, int type, Bitmap iconPackBitmap) {
		ShortcutSetupDialog setupDialog = new ShortcutSetupDialog(this, type, title, iconPackTitle, iconPackBitmap, themeId);
		FragmentTransaction transaction = getFragmentManager().beginTransaction();
		transaction.add(setupDialog, null);
		try {
			transaction.commitAllowingStateLoss();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Rewrites each icon entry from config.json before applying. Full apply or icon pack only
	 * depends on dontApplyIconPack. Nothing happens when the config can't be loaded.
	 */
	protected void applyThemeIcons(long themeId, boolean dontApplyIconPack) {
		ThemeConfigMeta theme = StoragePaths.loadThemeConfig(themeId);
		if(theme != null) {
			List<ThemeConfigMeta.AppIcon> icons = new ArrayList<ThemeConfigMeta.AppIcon>();
			boolean applyIconPack = false;
			for(ThemeConfigMeta.AppIcon icon : theme.icons) {
				// Enforced "app" icons only record enforcedData under the icon's componentName.
				// Other enforced types besides "web" are added unchanged.
				if(icon.isEnforceable()) {
					if(icon.enforcedType.equals("app")) {
						ThemerPrefs.putPrefString(icon.componentName, icon.enforcedData);
					} else if(icon.enforcedType.equals("web")) {
						// The web link becomes a VIEW intent URI stored in packageName, with
						// enforcedTitle as activityName. It also marks the list to be copied back
						// into theme.icons.
						Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(icon.enforcedData));
						icon.packageName = intent.toUri(0);
						icon.activityName = icon.enforcedTitle;
						ThemerPrefs.putPrefString(icon.componentName, icon.enforcedData);
						applyIconPack = true;
					}
				} else {
					// Non-enforced icons, except ccpl_action_ccpl, take a stored intent URI for
					// their componentName and replace it with that intent's short component name.
					// A URI that fails to parse leaves the entry as it was.
					if(!icon.componentName.equals("ccpl_action_ccpl")) {
						String component = ThemerPrefs.getPrefString(icon.componentName);
						if(!TextUtils.isEmpty(component))
							try {
								Intent intent = Intent.parseUri(component, 0);
								icon.componentName = intent.getComponent().flattenToShortString();
							} catch (URISyntaxException e) {
								e.printStackTrace();
							}
					}
				}
				icons.add(icon);
			}
			LauncherApplication.getInstance().setBusy(true);
			if(applyIconPack) {
				theme.icons.clear();
				theme.icons.addAll(icons);
			}
			// With dontApplyIconPack true, only the icons are applied and the current theme and
			// wallpaper settings are left alone. With false, the full theme is applied and
			// recorded as current, multi-wallpaper mode is turned off and scrolling is turned on
			// in the multi-process launcher preferences.
			if(!dontApplyIconPack)
				BackupManager.applyTheme(this, String.valueOf(themeId),
						theme);
			else
				BackupManager.applyIconPack(this, String.valueOf(themeId), theme.icons);
			if(!dontApplyIconPack) {
				ThemerPrefs.setCurrentTheme(String.valueOf(themeId));
				SharedPreferences prefs = getSharedPreferences("jp.obtenor.app.ccpl_launcher_settings_preferences", Context.MODE_MULTI_PROCESS);
				SharedPreferences.Editor editor = prefs.edit();
				editor.putBoolean("jp.obtenor.app.ccpl.wallpaper_multi_mode", false);
				editor.putBoolean("jp.obtenor.app.ccpl.wallpaper_scrolling", true);
				editor.commit();
			}
			// The review alarm is set for five seconds from now.
			if(ThemerPrefs.shouldShowReviewPopup()) {
				Calendar time = Calendar.getInstance();
				time.add(Calendar.SECOND, 5);
				NotificationHelper.scheduleAlarm(this, time,
						4,
						"review_order");
			}
			sendBroadcast(new Intent("kill"));
		}
	}

	/**
	 * Does nothing unless config.json is cached. Type 0 passes selectedTheme as JSON, or an empty
	 * string when it is null; type 1 opens the plain setup; other types do nothing.
	 */
	protected void openShortcutSetup(long themeId, int type) {
		if(StoragePaths.loadThemeConfig(themeId) != null) {
			if(type == 0) {
				Gson gson = new Gson();
				startActivity(MultiShortcutSetupActivity
						.newApplyThemeIntent(this, themeId, selectedTheme == null ? "" : gson.toJson(selectedTheme)));
			} else if(type == 1)
				startActivity(MultiShortcutSetupActivity
						.newIntent(this, themeId));
		}
	}

	/**
	 * Opens the wallpaper screen with a file URL to the cached wall0.png, without checking that
	 * the file exists.
	 */
	protected void openWallpaperSetting(long themeId) {
		LauncherApplication.getInstance().setBusy(true);
		Intent wallpaperSettingsIntent = new Intent(this,
				DirectWallpaperSettingActivity.class);
		wallpaperSettingsIntent.putExtra("key_is_ccpl", true);
		wallpaperSettingsIntent.putExtra("key_strage_url",
				"file://" + StoragePaths.getThemeCacheDir() + "/" + themeId
						+ "/assets/wallpapers/wall0.png");
		startActivity(wallpaperSettingsIntent);
		AnalyticsTracker.trackEvent(this, "設置完了", "ストア経由壁紙",
				String.valueOf(themeId));
	}

	/**
	 * When is_direct is "1", an installed companion app (per LauncherUtils.isCocoppaInstalled)
	 * gets UseMaterialDialog; otherwise the purchase prompt is shown with the raw item_type. On
	 * the non-direct path the prompt renames "theme" to "homescreen". When the app is installed,
	 * themes show the progress overlay while their details are fetched, and other types open
	 * UseCocoPPaMaterialDialog.
	 */
	public void handleItemClick(HashMap<String, String> item, Material material) {
		boolean isDirect = (item.containsKey("is_direct"))
				&& (item.get("is_direct").equals("1"));
		if(isDirect)
			if(!LauncherUtils.isCocoppaInstalled()) {
				showDirectPurchaseDialog(item.get("item_type"));
			} else {
				UseMaterialDialog dialog = new UseMaterialDialog(this, material);

				dialog.show(getFragmentManager(), "dialog");
			}
		else if(!LauncherUtils.isCocoppaInstalled()) {
			showDirectPurchaseDialog(item.get(
					"item_type").equals(
					"theme") ? "homescreen"
					: item.get("item_type"));
		} else {
			if(item.get("item_type").equals("theme")) {
				progressDialog.show();
				CocoppaApi.getInstance().fetchThemeDetail(material.getId(), new CocoPPaThemeCallback(
						this));
			} else {
				new UseCocoPPaMaterialDialog(this, material, item).show(
						getFragmentManager(), "dialog");
			}
		}
	}

	/**
	 * mkdir creates only the last path element, so each level is created in turn. For sellId 42
	 * the result is <theme cache>/CocoPPa/assets/icons/42.png.
	 */
	private String getIconCachePath(long sellId) {
		String productDir = StoragePaths.getThemeCacheDir() + "/CocoPPa";
		File cacheDir = new File(productDir);
		if(!cacheDir.exists())
			cacheDir.mkdir();

		productDir = StoragePaths.getThemeCacheDir() + "/CocoPPa/assets";
		cacheDir = new File(productDir);
		if(!cacheDir.exists())
			cacheDir.mkdir();

		productDir = StoragePaths.getThemeCacheDir()
				+ "/CocoPPa/assets/icons";
		cacheDir = new File(productDir);
		if(!cacheDir.exists())
			cacheDir.mkdir();
		return StoragePaths.getThemeCacheDir() + "/CocoPPa/assets/icons/"
				+ String.valueOf(sellId) + ".png";
	}

	/**
	 * The local progress dialog shadows the field. It is passed to IconSaveListener together with
	 * the target path, sellId and isLiked, after the image loads.
	 */
	public void customIcon(String imageUrl, long sellId, boolean isLiked) {
		StoreApi.getInstance();
		ProgressDialog progressDialog = StoreApi.createProgressDialog(this);
		progressDialog.show();
		String outFile = getIconCachePath(sellId);
		ImageLoader.getInstance().loadImage(imageUrl, new IconSaveListener(this, outFile, progressDialog, sellId, isLiked));
	}

	/**
	 * The ImageLoader is initialised with a default configuration before every load. The caller's
	 * listener receives the result.
	 */
	public void saveCocoppaWallpaper(String url, com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener listener) {
		ImageLoader loader = ImageLoader.getInstance();
		loader.init(com.nostra13.universalimageloader.core.ImageLoaderConfiguration.createDefault(this));
		loader.loadImage(url, listener);
	}

	/**
	 * is_like "1" takes priority over is_download. Within each, theme, icon and any other type
	 * choose the hs, icon and wp URI. Once ThemerPrefs.isCocoppaMypageAgreed() is true the URI is
	 * opened directly, falling back to the to_mypage URI if starting it throws; otherwise
	 * CocoppaMypageDialog receives the URI as key_uri. Any other exception is only printed.
	 */
	public void handleLikeDownload(HashMap<String, String> item) {
		try {
			String type = item.get("item_type");
			if(!LauncherUtils.isCocoppaInstalled()) {
				showDirectPurchaseDialog(type.equals("theme") ? "homescreen" : type);
				return;
			}
			String uri = "";
			if(item.get("is_like").equals("1"))
				if(type.equals("theme"))
					uri = "cocoppa://cocoppa/like_hs";
				else if(type.equals("icon"))
					uri = "cocoppa://cocoppa/like_icon";
				else
					uri = "cocoppa://cocoppa/like_wp";
			else if(item.get("is_download").equals("1"))
				if(type.equals("theme"))
					uri = "cocoppa://cocoppa/dl_hs";
				else if(type.equals("icon"))
					uri = "cocoppa://cocoppa/dl_icon";
				else
					uri = "cocoppa://cocoppa/dl_wp";
			if(ThemerPrefs.isCocoppaMypageAgreed())
				try {
					startActivity(new Intent("android.intent.action.VIEW", Uri.parse(uri)));
				} catch (Exception e) {
					startActivity(new Intent("android.intent.action.VIEW", Uri.parse("cocoppa://cocoppa/to_mypage")));
				}
			else {
				CocoppaMypageDialog dialog = new CocoppaMypageDialog();
				Bundle retVal = new Bundle();
				retVal.putString("key_uri", uri);
				dialog.setArguments(retVal);
				dialog.show(getFragmentManager(), "dialog");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void showDirectPurchaseDialog(String type) {
		new CocoppaDialog(this, type).show(getFragmentManager(), "dialog");
	}

	/**
	 * Until a connection exists billingService is null, so the thread is handed to the listener
	 * stored by bindBillingService instead of being started here. With a service present, it
	 * starts at once, and a failure to start is ignored.
	 */
	public void restorePurchases() {
		Handler handler = new Handler();
		Thread thread = new Thread(new PremiumBuyIntentRunnable(this, handler));
		if(billingService == null)
			bindBillingService(new ThreadWorkStep(this, thread));
		else
			try {
				thread.start();
			} catch (Exception e) {}
	}

	/**
	 * Same bind-or-start pattern as restorePurchases, with a different runnable and bind listener.
	 */
	public void syncPurchases() {
		Handler handler = new Handler();
		Thread thread = new Thread(new PremiumOwnedCheckRunnable(this, handler));
		if(billingService == null)
			bindBillingService(new ThreadWorkNoAbortStep(this, thread));
		else
			try {
				thread.start();
			} catch (Exception e) {}
	}

	/**
	 * Skipped entirely once ThemerPrefs.isMergePremiumTheme() is true; otherwise uses the same
	 * bind-or-start pattern.
	 */
	public void restorePremium() {
		if(!ThemerPrefs.isMergePremiumTheme()) {
			Handler handler = new Handler();
			Thread thread = new Thread(new InappOwnedQueryRunnable(this, handler));
			if(billingService == null)
				bindBillingService(new ThreadStarterListener(this, thread));
			else
				try {
					thread.start();
				} catch (Exception e) {}
		}
	}

	/**
	 * Set by startPurchase and read by the 1001 result branch.
	 */
	private long pendingThemeId = 0L;

	/**
	 * Shows the progress overlay before asking StoreApi for the download, and WallpaperUrlCallback
	 * is given the theme id.
	 */
	protected void purchaseThemeAndShow(Context context, long themeId,
			StoreData data, boolean isUnlock) {
		progressDialog.show();
		StoreApi.getInstance().requestDownloadById(themeId, "", 0L,
				data, new WallpaperUrlCallback(this, themeId));
	}

	/**
	 * Copies the cached wall0.png to temp_wall.pic in the temporary download folder and returns
	 * only the theme id in the result. If the copy throws, the activity neither sets a result nor
	 * finishes.
	 */
	void startLoadThemeFromId(long themeId) {
		try {
			FileUtils.copyFile(StoragePaths.getThemeCacheDir() + "/"
					+ themeId + "/assets/wallpapers/wall0.png",
					StoragePaths.getTmpDownloadDir() + "/temp_wall.pic");
			Intent intent = new Intent();
			Bundle bundle = new Bundle();
			bundle.putLong("key_theme_id", themeId);
			intent.putExtras(bundle);
			setResult(RESULT_OK, intent);
			finish();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	protected long lastId = 0L;
	Handler mainHandler = new Handler();

	/**
	 * A wallpaper already on disk is loaded on a background thread. Otherwise a ThemeDetail
	 * holding only the id is opened with load mode 4, and ThemeSelectListener is installed in
	 * detailCallback first so it is ready when the detail loads.
	 */
	void prepareThemeApply(long themeId, StoreData data) {
		if((!TextUtils.isEmpty(StoragePaths.getWallpaperPath(themeId)))
				&& (FileUtils.fileExists(StoragePaths
						.getWallpaperPath(themeId)))) {
			new Thread(new ThemeLoadRunnable(this, themeId)).start();
		} else {
			ThemeDetail theme = new ThemeDetail();
			theme.id = (int) themeId;
			detailCallback = new ThemeSelectListener(this);
			openThemeDetail(theme, themeId, data, 4);
		}
	}

	/**
	 * The unlock flag replaces the whole text. Otherwise a positive discount adds a second line,
	 * so a discount of 30 gives the price line plus the discount line, and 0 gives the price line
	 * only.
	 */
	public void setBuyButtonText(Button button, String price, int discount, boolean isUnlock) {
		String text = getString(R.string.theme_buy, price);
		if(discount > 0) {
			text = text + "\n";
			text = text
					+ getString(R.string.store_discount_value,
							discount);
		}
		button.setText(isUnlock ? getString(R.string.unlock_this_theme) : text);
	}

	/**
	 * The callback is kept in unlockCallback for onActivityResult, which runs it after the 1987 or
	 * 1988 results.
	 */
	public void showUnlockDialog(ThemeDetail item, long themeId, String store, boolean isReview, StartStopListener callback) {
		unlockCallback = callback;
		new UnlockThemeDialog(this, isReview, store,
				themeId, item)
				.show(getFragmentManager(), "dialog");
	}

	/**
	 * In review mode the store page for this package opens with request code 1988, and the unlock
	 * is saved right after launch rather than when the user returns. Otherwise the theme detail is
	 * requested from StoreApi.
	 */
	public void unlockTheme(long productId, boolean isReview, StartStopListener callback) {
		unlockCallback = callback;
		if(isReview) {
			try {
				startActivityForResult(new Intent(
						"android.intent.action.VIEW",
						Uri.parse("market://details?id="
								+ getPackageName()))
						.setFlags(268435456), 1988);
			} catch (ActivityNotFoundException anfe) {
				startActivityForResult(new Intent(
						"android.intent.action.VIEW",
						Uri.parse("http://play.google.com/store/apps/details?id="
								+ getPackageName()))
						.setFlags(268435456), 1988);
			}
			UnlockManager.saveUnlock(productId, isReview);
		} else
			StoreApi.getInstance().requestThemeDetail(this, productId, new ThemeDetailCallback(this));
	}
}
