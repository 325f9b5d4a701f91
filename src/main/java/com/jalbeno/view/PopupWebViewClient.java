/*
 * Turns a popup window's first navigation into a browser launch. The popup is torn down, the URL
 * is opened through the owner's openBrowser, and true is returned so the popup never loads it.
 */
package com.jalbeno.view;

import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.jalbeno.util.Logger;

class PopupWebViewClient extends WebViewClient {
  final MraidChromeClient host;
  private final WebView popup;

  PopupWebViewClient(MraidChromeClient host, WebView popup) {
    this.host = host;
    this.popup = popup;
  }

  /**
   * target:blankの時の処理
   * ブラウザ対応とする
   */
  @Override
  public boolean shouldOverrideUrlLoading(WebView view, String url) {
    boolean ret = false;
    try {
      Logger.debug("onCreateWindow->shouldOverrideUrlLoading");
      this.popup.stopLoading();
      this.popup.setWebChromeClient(null);
      this.popup.setWebViewClient(null);
      this.host.owner.removeView(this.popup);
      this.popup.destroy();
      this.host.owner.openBrowser(url);
      ret = true;
    } catch (Throwable e) {
      Logger.error(e);
    }
    return ret;
  }
}
