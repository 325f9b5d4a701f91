/*
 * Relays events from the second web view opened by openInlineModal to the owner's listener; ready
 * and script events are ignored.
 */
package com.jalbeno.view;

/**
 * インラインモーダル用WebViewのイベントを中継する
 */
class InlineListener implements ViewListener {
  final MraidWebView owner;

  InlineListener(MraidWebView owner) {
    this.owner = owner;
  }

  @Override
  public void onReady() {}

  @Override
  public void onOpenExternal() {
    if (this.owner.listener != null) {
      this.owner.listener.onOpenExternal();
    }
  }

  @Override
  public void onOpened() {
    if (this.owner.listener != null) {
      this.owner.listener.onOpened();
    }
  }

  @Override
  public void onScript(String callback) {}

  @Override
  public void onClose() {
	// Closing the inline view asks the owner's page to return inline, instead of closing the
	// owner.
	this.owner.queueScript("returnInline1WV()");
  }
}
