/*
 * Ad web view that talks MRAID with its page in both directions. Native-to-page calls go through
 * queueScript into jsQueue, and JsQueueRunnable injects them only after the page has sent init and
 * while no page is loading. Each loadUrl or loadHtml resets that state and the queue.
 * Page-to-native calls arrive as alert() commands that JsCommandRunnable decodes into calls such
 * as openModal, openInlineModal, restoreInline and close. Expanded states use an ExpandDialog,
 * plus a second MraidWebView for the new-web-view modal; restoreInline undoes both and puts this
 * view back in its container.
 */
package com.jalbeno.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Queue;
import java.util.concurrent.LinkedBlockingQueue;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.jalbeno.util.DensityUtil;
import com.jalbeno.util.Logger;
import com.jalbeno.view.mediation.AdapterLoader;
import com.jalbeno.view.mediation.MediationAdapter;

/**
 * MRAIDに対応したwebviewの独自実装
 * mraid.js はテストモードかどうかに応じたURLから読み込む
 */
public class MraidWebView extends WebView {

  /**
   * The commands JsCommandRunnable handles; they are copied into supportFunctions and reported to
   * the page in the ready script.
   */
  public static final String[] functionNames = {"init","useMraid", "resize", "openModalThisWebView", "openModalNewWebView",
      "openBrowser", "openVideo", "closeWebView", "reload", "awakeNative"};
  public ArrayList<String> supportFunctions = null;
  /**
   * Static, so it switches the mraid.js URL for every instance; ModernWebViewClient and
   * initAdapter both read it.
   */
  public static boolean testMode = false;

  public static String getMraidScriptUrl() {
    String urlStr;
    if (testMode) {
      urlStr = "https://test.adnetwork.example/tmp/mraidjs_android.php2";
    } else {
      urlStr = "https://js.adnetwork.example/js/mraid_android.js";
    }
    return urlStr;
  }

  /**
   * Last isShown() value seen; onLayout compares against it, so setViewable is sent only on a
   * change.
   */
  private boolean viewable = false;

  private final WebChromeClient chromeClient = new MraidChromeClient(this);
  boolean mraidEnabled = false;
  boolean loading = false;
  /**
   * Null until the first loadUrl or loadHtml, and scripts queued before then are dropped.
   */
  Queue<String> jsQueue = null;
  /**
   * Set by onReady when the page sends init, and cleared on every load.
   */
  boolean ready = false;
  private final int defaultWidth;
  private final int defaultHeight;
  private final ViewListener inlineListener;
  private final Runnable returnInlineTask;
  /**
   * Built once in the constructor, so it carries the device size at creation; ConfigChangeReceiver
   * sends later changes.
   */
  private final String readyScript;
  private MediationAdapter ma;

  final Activity activity;
  private final AdView container;
  private Dialog dialog;
  private MraidWebView inlineWebView;
  /**
   * Receives ready, open, close and script events; it may be null, and each call site checks.
   */
  public ViewListener listener = null;
  private BroadcastReceiver configReceiver;

  /** MRAID runs in every web view of this SDK: the page always gets mraid.js. */
  public static boolean isMraidSupported() {
    return true;
  }

  public static final boolean isHoneycombOrNewer() {
    boolean yes = false;
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
      yes = true;
    }
    return yes;
  }

  @SuppressLint({"SetJavaScriptEnabled", "NewApi"})
  public MraidWebView(final Activity activity, final AdView container, PlacementType placementType, int width, int height, boolean btn) {
    super(activity);
    this.inlineListener = new InlineListener(this);
    this.returnInlineTask = new InlineReturnRunnable(this);
    this.activity = activity;
    this.container = container;
    this.defaultHeight = height;
    this.defaultWidth = width;

    // Width and height are in dp; applySize converts them to pixels.
    applySize(width, height);
    viewable = isShown();
    // API 11 to 16 use a software layer and API 17 and newer a hardware layer, while older
    // versions keep the default. This must run before buildFunctionList, because
    // supportsInlineVideo reads the layer type.
    if (isHoneycombOrNewer() && Build.VERSION.SDK_INT <= Build.VERSION_CODES.JELLY_BEAN) {
      setLayerType(View.LAYER_TYPE_SOFTWARE, null);
    } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
      setLayerType(View.LAYER_TYPE_HARDWARE, null);
    }
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
      getSettings().setMediaPlaybackRequiresUserGesture(false);
    }
    buildFunctionList();
    String readyScript = "ready({";
    // The page receives a JS object literal, for example
    // ready({sdk:"…",type:"inline1",customCloseButton:false,defaultWidth:320,defaultHeight:50,deviceWidth:…,deviceHeight:…,supportFunctions:[…]}).
    readyScript += "sdk:\"" + 20300 + "\",";
    readyScript += "type:\"" + placementType.toString() + "\",";
    readyScript += "customCloseButton:" + (btn ? "true" : "false") + ",";
    readyScript += "defaultWidth:" + width + ",";
    readyScript += "defaultHeight:" + height + ",";
    Display display = activity.getWindowManager().getDefaultDisplay();

    // Display sizes are in pixels and are converted to dp for the page.
    readyScript += "deviceWidth:" + toDips(display.getWidth()) + ",";
    readyScript += "deviceHeight:" + toDips(display.getHeight()) + ",";

    readyScript += "supportFunctions:" + new FunctionListArray(this).toString();

    readyScript += "})";

    this.readyScript = readyScript;

    WebSettings settings = getSettings();
    settings.setJavaScriptEnabled(true);
    // Multiple windows must be enabled for MraidChromeClient.onCreateWindow to be called on
    // target=_blank links.
    settings.setSupportMultipleWindows(true);
    settings.setJavaScriptCanOpenWindowsAutomatically(true);

    setScrollBarStyle(SCROLLBARS_INSIDE_OVERLAY);
    setHorizontalScrollBarEnabled(false);

    setBackgroundColor(Color.TRANSPARENT);
    getSettings().setSupportZoom(true);
    getSettings().setAppCacheEnabled(true);
    getSettings().setAppCacheMaxSize(1024L * 1024L);  
    // Only the API 11 client intercepts requests, so only there is mraid.js served from
    // getMraidScriptUrl().
    if (isHoneycombOrNewer()) {
      setWebViewClient(new ModernWebViewClient(this));
    } else {
      setWebViewClient(new DefaultWebViewClient(this));
    }
    setWebChromeClient(this.chromeClient);
  }

  private int toPixels(int dp) {
    return DensityUtil.dipToPx(this.activity, dp);
  }

  /**
   * Takes a pixel count, since every caller passes display pixels, and returns dp via
   * DensityUtil.pxToDip.
   */
  int toDips(final int dp) {
    return DensityUtil.pxToDip(this.activity, dp);
  }

  private void applySize(int w, int h) {
    final FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(toPixels(w), toPixels(h));
    setLayoutParams(params);
  }

  private void buildFunctionList() {
    this.supportFunctions = new ArrayList<String>();
    for (final String function : functionNames) {
      this.supportFunctions.add(function);
    }
    if (supportsInlineVideo()) {
      this.supportFunctions.add("inlineVideo");
    }
  }

  @Override
  protected void onLayout(boolean changed, int l, int t, int r, int b) {
    super.onLayout(changed, l, t, r, b);
    // Flips only on a change, so repeated layouts with the same visibility queue nothing.
    if (viewable != isShown()) {
      viewable = !viewable;
      if (viewable) {
    	queueScript("setViewable(true)");
      } else {
    	queueScript("setViewable(false)");
      }
    }
  }

  public void queueScript(String script) {
	// Without a queue, that is before the first load, the script is dropped, but a flush still
	// runs.
	if (jsQueue != null) {
      jsQueue.add(script);
	}
    flushJsQueue();
  }

  public void flushJsQueue() {
    activity.runOnUiThread(new JsQueueRunnable(this));
  }

  @Override
  public void loadUrl(String url) {	  
    // New content discards any mediation adapter view and resets MRAID, ready and loading state.
    // The fresh queue drops scripts meant for the old page.
    removeAdapter();  
    setVisibility(View.VISIBLE);
    mraidEnabled = false;
    loading = true;
    ready = false;
    jsQueue = new LinkedBlockingQueue<String>();
    super.loadUrl(url);
  }
 
  public void loadHtml(String baseURL, String html) {
    removeAdapter();  
    setVisibility(View.VISIBLE);
    mraidEnabled = false;
    loading = true;
    ready = false;
    jsQueue = new LinkedBlockingQueue<String>();
    super.loadDataWithBaseURL(baseURL, html, "text/html", "UTF8", "");
  }

  /**
   * Bypasses the reset in loadUrl, so javascript: injections keep the queue and ready state.
   */
  public void loadUrlDirect(String url) {
    super.loadUrl(url);
  }

  final void enableMraid() {
	mraidEnabled = true;
  }
  
  private void removeAdapter() {
    if (ma != null) {
      container.removeView(ma.getView());
      ma.destroy();
      ma = null;
    }
  }  
	
  @SuppressLint("NewApi")
  public boolean supportsInlineVideo() {
    // True only on API 11 or newer with a hardware layer, which the constructor sets on API 17 and
    // newer.
    return Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB && getLayerType() == View.LAYER_TYPE_HARDWARE;
  }

  final void restoreInline(int width, int height) {
    // Moves this view back into container, taking it out of the dialog if it is expanded. A view
    // without a container, such as the inline modal view, is only resized.
    applySize(width, height);
    if (this.container != null) {
      final ViewParent parent = getParent();
      if (parent != null && parent instanceof ViewGroup) {
        ((ViewGroup) parent).removeView(this);
      }
      this.container.addView(this);
    }
    if (this.inlineWebView != null) {
      final MraidWebView inline = this.inlineWebView;
      final ViewParent parent = inline.getParent();
      if (parent != null && parent instanceof ViewGroup) {
        ((ViewGroup) parent).removeView(inline);
      }
      this.inlineWebView = null;
      inline.destroy();
    }
    if (this.dialog != null) {
      // The listener hears onClose before dismiss; dismissing stops the dialog, and that restores
      // the activity orientation.
      if (listener != null) {
        listener.onClose();
      }
      this.dialog.dismiss();
      this.dialog = null;
    }
  }

  void initAdapter(final JSONArray parameters) throws JSONException {
    final String template = "<!DOCTYPE HTML><html lang=\"ja\"><head><meta charset=\"UTF-8\"><meta name=\"viewport\" content=\"user-scalable=no, width=device-width, initial-scale=1.0\"><style type='text/css'>html, body{ margin:0;padding:0;}" +
      	"body{text-align: center;}</style></head><script type=\"text/javascript\" src=\"" + MraidWebView.getMraidScriptUrl() + "\"></script>%s</body></html>";
    final Map<String, String> adapterParams = new HashMap<String, String>();
    // Parameter 0 is a callback id. Parameter 1 is an object with class, params and fallback HTML,
    // which is read only when no adapter is created.
    final JSONObject adapterDef = parameters.getJSONObject(1);
    final JSONObject params = adapterDef.getJSONObject("params");
    final Iterator<String> it = params.keys();
    while (it.hasNext()) {
      final String key = it.next();
      adapterParams.put(key, params.getString(key));
    }
    // The class name from the page is appended to a fixed package. A null result loads the
    // fallback HTML in this view instead.
    this.ma = AdapterLoader.create("com.ad_stir.webview.mediationadapter." + adapterDef.getString("class"), adapterParams);
    final String callbackId = parameters.optString(0);
    try {
      if (this.ma == null) {
        // The fallback is inserted into the template after the mraid.js script tag.
        final String html = String.format(template, adapterDef.getString("fallback"));
        loadHtml(null, html);
      } else {
        this.ma.load(this.activity, new AdapterCallback(this, callbackId));
        this.container.addView(this.ma.getView());
      }
    }
    catch (Exception e) {
      // On a load failure, the callback id goes to the listener through reloadContent.
      if (callbackId != null) {
        reloadContent(callbackId);
      }
      Logger.error(e);
    }
  }

  public boolean isExpanded() {
    return this.dialog != null;
  }

  final void onReady() {
	// ready must be set before queuing, because JsQueueRunnable injects nothing until it is true.
	ready = true;  
	// The ready script goes first, followed by the current viewability.
	queueScript(this.readyScript);
    if (viewable) {
      queueScript("setViewable(true)");
    } else {
      queueScript("setViewable(false)");
    }
    if (listener != null) {
      listener.onReady();
    }
  }

  /**
   * モーダルの作成
   */
  final void openModal(int width, int height) {
    // The dialog takes this view out of its container, and restoreInline puts it back.
    this.dialog = new ExpandDialog(activity, this, this.returnInlineTask);
    applySize(width, height);
    this.dialog.show();
    if (listener != null) {
      listener.onOpened();
    }
  }

  /**
   * 構成変更を検知するレシーバーを登録
   */
  private void registerConfigReceiver() {
	// Unregisters any earlier receiver first, so repeated visibility changes never leave two
	// registered.
	if (configReceiver != null) {
      activity.unregisterReceiver(configReceiver);
	}
	configReceiver = null;
	configReceiver = new ConfigChangeReceiver(this);
	
    final IntentFilter intentFilter = new IntentFilter();
    intentFilter.addAction(Intent.ACTION_CONFIGURATION_CHANGED);
    activity.registerReceiver(configReceiver, intentFilter);
  }
  
  /**
   * 構成変更を検知するレシーバーを解除
   */
  private void unregisterConfigReceiver() {
	if (configReceiver != null) {
      activity.unregisterReceiver(configReceiver);
	}
	configReceiver = null;  
  }

  @Override
  protected void onWindowVisibilityChanged(int visibility) {
    super.onWindowVisibilityChanged(visibility);
    // 0 is View.VISIBLE, so the receiver is active only while the window is visible.
    if (visibility == 0) {
      registerConfigReceiver();
    } else {
      unregisterConfigReceiver();
    }
  }

  @Override
  protected void onDetachedFromWindow() {
    // Detaching may happen without a visibility change, so the receiver is removed here too.
    unregisterConfigReceiver();
    super.onDetachedFromWindow();
  }

  /**
   * インラインモーダルの作成
   */
  final void openInlineModal(int width, int height, boolean btn, String url) {
    // The new view has no container, so restoreInline on it only resizes; its events reach this
    // view through inlineListener.
    this.inlineWebView = new MraidWebView(activity, null, PlacementType.inline2, width, height, btn);
    this.dialog = new ExpandDialog(activity, this.inlineWebView, this.returnInlineTask);
    this.inlineWebView.listener = this.inlineListener;
    this.inlineWebView.loadUrl(url);
    this.inlineWebView.applySize(width, height);
    this.dialog.show();
    if (listener != null) {
      listener.onOpened();
    }
  }

  final void startIntent(final String action, final String uri, final String mime) {
    final Intent intent = new Intent(action);
    // With no MIME type only the data URI is set. openBrowser and openVideo pass a type, while the
    // dial and send links from DefaultWebViewClient do not.
    if (mime == null) {
      intent.setData(Uri.parse(uri));
    }
    else {
      intent.setDataAndType(Uri.parse(uri), mime);
    }
    // startActivity throws when no app handles the intent, and then onOpenExternal is not called.
    activity.startActivity(intent);
    if (listener != null) {
      listener.onOpenExternal();
    }
  }

  final void openBrowser(String uri) {
	startIntent("android.intent.action.VIEW", uri, "text/html");
  }
  
  final void openVideo(String uri) {
    startIntent("android.intent.action.VIEW", uri, "video/mp4");
  }
  
  public void close() {
    // Clears the page and shrinks to the default size before the listener hears onClose.
    clearContent();
    if (this.listener != null) {
      this.listener.onClose();
    }
  }

  public void reloadContent(final String callbackId) {
    // The callback id is passed to the listener's onScript; the page itself is left as it is.
    if (this.listener != null) {
      this.listener.onScript(callbackId);
    }
  }

  /**
   * 広告のリソースクリア
   */
  public void clearContent() {
    stopLoading();
    // about:blank goes through loadUrl, so it also resets state, removes any adapter and creates a
    // new empty queue.
    loadUrl("about:blank");
    // Undoes any expanded state and returns to the size given at construction.
    restoreInline(this.defaultWidth, this.defaultHeight);
    stopLoading();
  }
}
