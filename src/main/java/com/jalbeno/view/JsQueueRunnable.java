/*
 * Injects at most one queued script per run as a javascript: URL, then flushes again, so the queue
 * drains until poll returns null.
 */
package com.jalbeno.view;

import com.jalbeno.util.Logger;

class JsQueueRunnable implements Runnable {
  final MraidWebView owner;

  JsQueueRunnable(MraidWebView owner) {
    this.owner = owner;
  }

  @Override
  public void run() {
    // Scripts wait in the queue until the page has sent init and no load is in progress.
    if (this.owner.jsQueue != null && this.owner.ready && !this.owner.loading) {
      String script = this.owner.jsQueue.poll();
      if (script != null) {
        Logger.debug(script);
        this.owner.loadUrlDirect("javascript:window.adstir_mraid_connector." + script + ";");
        this.owner.flushJsQueue();
      }
    }
  }
}
