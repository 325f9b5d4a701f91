/*
 * Handles each JavaScript dialog a WebView raises by logging its message and confirming it at
 * once, returning true so the WebView shows no dialog of its own.
 */
package com.mopub.mobileads.util;

import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.mopub.common.logging.MoPubLog;

final class e extends WebChromeClient {

    @Override
    public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
          MoPubLog.d(message);
        // Confirming answers yes to the page, so every confirm call in the script gets true.
        result.confirm();
        return true;
    }

    @Override
    public boolean onJsConfirm(WebView view, String url, String message, JsResult result) {
           MoPubLog.d(message);
        result.confirm();
        return true;
    }

    @Override
    public boolean onJsPrompt(WebView view, String url, String message, String defaultValue,
            JsPromptResult result) {
           MoPubLog.d(message);
        result.confirm();
        return true;
    }

    @Override
    public boolean onJsBeforeUnload(WebView view, String url, String message, JsResult result) {
           // Confirming lets the page unload without asking the user.
           MoPubLog.d(message);
        result.confirm();
        return true;
    }

}
