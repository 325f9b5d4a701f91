/*
 * On API 11 and newer, answers any request whose path ends in /mraid.js with the script fetched
 * from MraidWebView.getMraidScriptUrl(), so testMode chooses which script the page gets. All other
 * requests fall through to the default handling, which WebView runs off the UI thread.
 */
package com.jalbeno.view;

import android.annotation.TargetApi;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;

import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;

import com.jalbeno.util.Logger;

@TargetApi(11)
class ModernWebViewClient extends DefaultWebViewClient {

  public ModernWebViewClient(MraidWebView owner) {
    super(owner);
  }

  @Override
  public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
    WebResourceResponse res;
    Logger.debug("shouldInterceptRequest" + url);
    if (url != null && url.endsWith("/mraid.js")) {
      res = null;
      // mraid.js を読み込む（失敗時は WebView の通常読み込みに任せる）
      if (res == null) {
        try {
          // If the URL or the connection fails, res stays null and the WebView loads the original
          // request itself.
          res = new WebResourceResponse("text/javasctipt", "utf-8", new URL(MraidWebView.getMraidScriptUrl()).openConnection().getInputStream());
        } catch (MalformedURLException e) {
          Logger.error(e);
        } catch (IOException e) {
          Logger.error(e);
        } 
      }
    } else {
    	res = super.shouldInterceptRequest(view, url);
    }
    return res;
  }
}
