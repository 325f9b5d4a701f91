/*
 * Hosts a search page in a full-screen WebView and links it to native code through a JavaScript
 * object named "Android". onCreate logs two analytics events, installs WebSearchBoxInterface and
 * loads the page with the user id from ThemerPrefs. The interface posts search and showSuggestions
 * to the main thread and runs the keyboard calls directly. The activity finishes on pause, on back
 * and when the hardware keyboard is hidden, so it never stays in the background.
 */
package jp.obtenor.app.widgets;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.view.inputmethod.InputMethodManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;

import jp.obtenor.app.ccpl.log.DebugLog;
import jp.obtenor.app.ccpl.tracking.AnalyticsTracker;

public class SearchWidgetActivity extends Activity {
    static final String TAG = SearchWidgetActivity.class.getSimpleName();

    WebView webView;
    String userId;
    private String query = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        AnalyticsTracker.trackEvent(this, "Search ads", "Activation");

        // Any exception from this second tracking call is swallowed, so it cannot stop the WebView
        // setup below.
        try {
            AnalyticsTracker.trackEvent(this, "Home Screen Edition", "Tap widget", "CCPL Search Widget");
        } catch (Exception e) {
        }


        webView = new WebView(this);
        setContentView(webView);


        // The id is kept in userId, but the URL below asks ThemerPrefs for it again.
        userId = ThemerPrefs.getOrCreateUuid();
        webView.addJavascriptInterface(new WebSearchBoxInterface(this, this), "Android");
        webView.setWebViewClient(new SearchWebViewClient(SearchWidgetActivity.this));

        WebSettings webSettings = webView.getSettings();
        // JavaScript must be on for the page to reach the "Android" object registered above.
        webSettings.setJavaScriptEnabled(true);
        webView.loadUrl("https://search-widget.example//SearchWidget/?userId=" + ThemerPrefs.getOrCreateUuid());
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * ハードキーボードが隠れたら閉じる
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        DebugLog.log("configchange", "keyboradhidden");
        // Only HARDKEYBOARDHIDDEN_YES closes the screen. HARDKEYBOARDHIDDEN_NO and any other value
        // leave it open.
        if (newConfig.hardKeyboardHidden == Configuration.HARDKEYBOARDHIDDEN_NO) {
            // ここをスルー
        } else if (newConfig.hardKeyboardHidden == Configuration.HARDKEYBOARDHIDDEN_YES) {
            DebugLog.log("configchange", "keyboradhidden");
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        // The cancel event is tracked after the superclass handles back. If tracking throws, the
        // trace is printed and finish is skipped here.
        super.onBackPressed();
        try {
            AnalyticsTracker.trackEvent(this, "Search ads", "Cancel");
            finish();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Finishing on every pause means that leaving the screen ends it. Each visit starts again
        // from onCreate with new tracking events.
        finish();
    }

    public static class WebSearchBoxInterface {
        final SearchWidgetActivity activity;
        private Handler handler;

        WebSearchBoxInterface(SearchWidgetActivity context, Context uiContext) {
            this.activity = context;
            handler = new Handler(uiContext.getMainLooper());
        }
        @JavascriptInterface
        public void search(final String query) {
            // The Runnable gets this interface and the query, so it can reach the activity once it
            // runs on the main thread.
            handler.post(new WebSearchLoadUrlRunnable(this, query));
        }

        @JavascriptInterface
        public void showSuggestions() {
            handler.post(new WebSearchNoopRunnable(this));
        }

        @JavascriptInterface
        public void showSoftInput() {
            InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.showSoftInput(activity.webView, 0);
        }

        @JavascriptInterface
        public void hideSoftInput() {
            InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(activity.webView.getWindowToken(), 0);
        }
    }
}
