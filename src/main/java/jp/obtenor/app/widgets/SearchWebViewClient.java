/*
 * WebViewClient for the search widget page, which also intercepts every navigation. After each
 * load it either hides the keyboard on a results page or injects script that wires the search form
 * to a JavaScript bridge. The injected script needs JavaScript enabled and an object named Android
 * exposing hideSoftInput, search, showSuggestions and showSoftInput.
 */
package jp.obtenor.app.widgets;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import jp.obtenor.app.ccpl.log.DebugLog;

// Opens non-search links in another app and loads search result pages with the user id appended
public class SearchWebViewClient extends WebViewClient {

    final SearchWidgetActivity activity;
 
    public SearchWebViewClient(SearchWidgetActivity activity)
    {
        this.activity = activity;
    }
 
    @Override
    public void onPageFinished(WebView view, String url)
    {
        if (url.contains("http://www.mysearch.com/web?q")){
            view.loadUrl("javascript: window.Android.hideSoftInput();");
        }
        else {
            activity.webView.requestFocus(View.FOCUS_DOWN);
            // On the form page, the script focuses the q input and makes the first button build a
            // results URL from q and hand it to Android.search. It also opens suggestions when the
            // input is clicked and shows the keyboard.
            view.loadUrl("javascript: "+
                    "document.getElementById('q').focus(); \n" +
                    "document.getElementsByTagName('button')[0].addEventListener('click', function() {\n" +
                    "url = 'http://www.mysearch.com/web?q=' + document.getElementById('q').value;\n" +
                    "window.Android.search(url); }, true); \n" +
                    "document.getElementById('q').addEventListener('click', function() {\n" +
                    "window.Android.showSuggestions(); }, false); \n" +
                    "window.Android.showSoftInput();");

        }

    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView webViewParam, String url) {
        DebugLog.log(SearchWidgetActivity.TAG, "shouldOverrideUrlLoading");
        if(!url.startsWith("http://www.mysearch.com/web?q")) {
            DebugLog.log(SearchWidgetActivity.TAG, "url not contain");
            Intent i = new Intent(Intent.ACTION_VIEW);
            i.setData(Uri.parse(url));
            i.addCategory(Intent.CATEGORY_BROWSABLE);
            // Component and selector are cleared so the VIEW intent is resolved only by its data
            // and the browsable category.
            i.setComponent(null);
            i.setSelector(null);
            try {
                activity.startActivity(i);
            } catch (ActivityNotFoundException e) {
                // No installed app handles this link; stay on the current page.
            }
        }
        else {
            DebugLog.log(SearchWidgetActivity.TAG, "url contain");
            // The results prefix already carries a query, so appending with & works; a URL ending
            // in q=cats becomes q=cats&uuid= followed by userId.
            webViewParam.loadUrl(url + "&uuid=" + activity.userId);
        }
        return true;
    }

}
