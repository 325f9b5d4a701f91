/*
 * Creates the search page activity and checks three things through the shadow WebView: the first
 * URL it loads, what its JavaScript bridge named Android loads, and how its WebViewClient handles
 * links.
 */
package jp.obtenor.app.widgets;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.webkit.WebViewClient;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowWebView;

/**
 * F3: the search widget's page opens the search box for this user, its script bridge loads the
 * results, and other links open in the browser.
 */
@RunWith(RobolectricTestRunner.class)
public class WebSearchTest {

    @Test
    public void searchBoxLoadsResultsAndOtherLinksOpenTheBrowser() {
        Application app = RuntimeEnvironment.getApplication();
        SearchWidgetActivity activity = Robolectric.buildActivity(SearchWidgetActivity.class).create().get();
        ShadowWebView web = shadowOf(activity.webView);
        // The first page carries the user id from ThemerPrefs.getOrCreateUuid as a query
        // parameter.
        assertEquals("https://search-widget.example//SearchWidget/?userId=" + ThemerPrefs.getOrCreateUuid(), web.getLastLoadedUrl());

        SearchWidgetActivity.WebSearchBoxInterface box = (SearchWidgetActivity.WebSearchBoxInterface) web.getJavascriptInterface("Android");
        box.search("http://www.mysearch.com/web?q=weather");
        // The looper is idled before the last URL is read, so a load the bridge posts to the main
        // thread is counted.
        ShadowLooper.idleMainLooper();
        assertEquals("http://www.mysearch.com/web?q=weather", web.getLastLoadedUrl());

        WebViewClient client = web.getWebViewClient();
        // A link on the search site is loaded in the WebView with the activity's userId appended
        // as uuid. A link to any other host is sent instead as an ACTION_VIEW intent to the
        // browser.
        client.shouldOverrideUrlLoading(activity.webView, "http://www.mysearch.com/web?q=news");
        assertEquals("http://www.mysearch.com/web?q=news&uuid=" + activity.userId, web.getLastLoadedUrl());
        client.shouldOverrideUrlLoading(activity.webView, "http://example.org/page");
        Intent browser = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("http://example.org/page", browser.getDataString());
    }
}
