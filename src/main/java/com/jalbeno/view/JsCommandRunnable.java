/*
 * Decodes one command the page sent through alert() and calls the matching MraidWebView method on
 * the UI thread. The message is the scheme prefix followed by JSON holding a function name and a
 * parameters array. Width and height arrive as strings and are parsed to int. Unknown names are
 * ignored, and any parse or call error is only logged.
 */
package com.jalbeno.view;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.jalbeno.util.Logger;

class JsCommandRunnable implements Runnable {
  final MraidChromeClient host;
  private final String message;

  JsCommandRunnable(MraidChromeClient host, String message) {
    this.host = host;
    this.message = message;
  }

  @Override
  public void run() {
    // Drops the nine-character prefix that MraidChromeClient checked, leaving the JSON body.
    final String json = this.message.substring(9);
    try {
      final JSONObject jsonObj = new JSONObject(json);
      final String fName = jsonObj.getString("function");
      // getJSONArray throws if parameters is absent, so even init needs an array.
      final JSONArray parameters = jsonObj.getJSONArray("parameters");
      if ("init".equals(fName)) {
        host.owner.onReady();
      } else if ("useMraid".equals(fName)) {
        host.owner.enableMraid();
      } else if ("resize".equals(fName)) {
        final int w = Integer.parseInt(parameters.getString(0));
        final int h = Integer.parseInt(parameters.getString(1));
        host.owner.restoreInline(w, h);
      } else if ("openModalThisWebView".equals(fName)) {
        final int w = Integer.parseInt(parameters.getString(0));
        final int h = Integer.parseInt(parameters.getString(1));
        host.owner.openModal(w, h);
      } else if ("openModalNewWebView".equals(fName)) {
        final int w = Integer.parseInt(parameters.getString(0));
        final int h = Integer.parseInt(parameters.getString(1));
        // Only the string "1" asks for a custom close button; the fourth parameter is the URL for
        // the new web view.
        final boolean btn = "1".equals(parameters.getString(2));
        host.owner.openInlineModal(w, h, btn, parameters.getString(3));
      } else if ("openBrowser".equals(fName)) {
        final String url = parameters.getString(0);
        host.owner.openBrowser(url);
      } else if ("openVideo".equals(fName)) {
        final String url = parameters.getString(0);
        host.owner.openVideo(url);
      } else if ("closeWebView".equals(fName)) {
        host.owner.close();
      } else if ("reload".equals(fName)) {
        final String callbackId = parameters.getString(0);
        host.owner.reloadContent(callbackId);
      } else if ("awakeNative".equals(fName)) {
        host.owner.initAdapter(parameters);
      }
    } catch (JSONException e) {
      Logger.error(e);
    }	catch (Exception e) {
      Logger.error(e);
    }
  }
}
