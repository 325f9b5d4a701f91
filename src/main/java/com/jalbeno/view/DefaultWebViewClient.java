/*
 * Tracks page loading on the owning MraidWebView and sends phone, mail and SMS links to system
 * intents. Queued scripts wait while a page loads and are flushed once it finishes.
 */
package com.jalbeno.view;

import android.graphics.Bitmap;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.jalbeno.util.Logger;

class DefaultWebViewClient extends WebViewClient {
	
  protected final MraidWebView owner;

  public DefaultWebViewClient(MraidWebView owner) {
    this.owner = owner;
  }

  @Override
  public void onPageStarted(WebView view, String url, Bitmap favicon) {
    this.owner.loading = true;
  }

  @Override
  public void onPageFinished(WebView view, String url) {
    this.owner.loading = false;
    Logger.debug("onPageFinished");
    // Scripts queued during the load did not run, because JsQueueRunnable needs loading to be
    // false; this restarts the drain.
    this.owner.flushJsQueue();
  }

  @Override
  public boolean shouldOverrideUrlLoading(WebView view, String url) {
    boolean ret = false;
    try {
      if (url != null) {
        if (url.startsWith("tel:")) {
          this.owner.startIntent("android.intent.action.DIAL", url, null);
          ret = true;
        } else if (url.startsWith("mailto:") || url.startsWith("sms:")) {
          this.owner.startIntent("android.intent.action.SENDTO", url, null);
          ret = true;
        } else if (!this.owner.mraidEnabled) {
          this.owner.openBrowser(url);
          ret = true;
        }
      }
    } catch (Throwable e) {
      Logger.error(e);
    }
    return ret;
  }


}
