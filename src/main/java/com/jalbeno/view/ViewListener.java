/*
 * Events an MraidWebView reports to its host; onScript carries a callback id from reloadContent.
 */
package com.jalbeno.view;

public abstract interface ViewListener {
  public abstract void onReady();

  public abstract void onOpenExternal();

  public abstract void onOpened();

  public abstract void onScript(String script);

  public abstract void onClose();
}
