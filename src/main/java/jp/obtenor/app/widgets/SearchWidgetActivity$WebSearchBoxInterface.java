package jp.obtenor.app.widgets;

import android.content.Context;
import android.os.Handler;
import android.view.inputmethod.InputMethodManager;
import android.webkit.JavascriptInterface;

public class SearchWidgetActivity$WebSearchBoxInterface {
    final SearchWidgetActivity activity;
    private Handler handler;

    SearchWidgetActivity$WebSearchBoxInterface(SearchWidgetActivity context, Context uiContext) {
        this.activity = context;
        handler = new Handler(uiContext.getMainLooper());
    }
    @JavascriptInterface
    public void search(final String query) {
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
