/*
 * Uses the page's alert() calls as a command channel and handles window.open or target=_blank
 * links. Alerts with the command prefix run as a JsCommandRunnable on the UI thread, and no alert
 * dialog is ever shown. Each new window gets a hidden popup web view; PopupWebViewClient redirects
 * the popup's first navigation to the browser.
 */
package com.jalbeno.view;

import android.os.Message;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.AbsoluteLayout;

import com.jalbeno.util.Logger;

class MraidChromeClient extends WebChromeClient {

  final MraidWebView owner;

  MraidChromeClient(final MraidWebView mraidWebView) {
    this.owner = mraidWebView;
  }

  @Override
  public void onConsoleMessage(String message, int lineNumber, String sourceID) {
    Logger.debug(message + " -- From line " + lineNumber + " of " + sourceID);
  }

  @Override
  public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
    Logger.debug(message);
    if (message.startsWith("adstir://")) {
      this.owner.activity.runOnUiThread(new JsCommandRunnable(this, message));
    }
    // Cancelling the result and returning true ends every alert without a dialog, whether it held
    // a command or not.
    result.cancel();
    return true;
  }

  /**
   * target:blankの処理
   * "WebView.WebViewTransport"を利用
   */
  @Override
  public boolean onCreateWindow(final WebView webview, final boolean dialog, final boolean userGesture, final Message resultMsg) {
    Logger.debug("onCreateWindow");
    boolean ret = false;
    try {
      if (resultMsg.obj != null && resultMsg.obj instanceof WebView.WebViewTransport) {
        final WebView popup = new WebView(this.owner.activity);
        popup.setWebViewClient(new PopupWebViewClient(this, popup));
        // The zero size keeps the popup invisible; it exists only to catch the URL.
        popup.setLayoutParams(new AbsoluteLayout.LayoutParams(0, 0, 0, 0));
        ((WebView.WebViewTransport) resultMsg.obj).setWebView(popup);
        // Sending the message hands the popup back to the WebView, which then loads the new
        // window's URL into it.
        resultMsg.sendToTarget();
        ret = true;
      }
    } catch (Throwable e) {
      Logger.error(e);
    }
    return ret;
  }
}
