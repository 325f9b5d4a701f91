/*
 * Close action for ExpandDialog that asks the owner's page, through its script queue, to return
 * inline.
 */
package com.jalbeno.view;

class InlineReturnRunnable implements Runnable {
  final MraidWebView owner;

  InlineReturnRunnable(MraidWebView owner) {
    this.owner = owner;
  }

  @Override
  public void run() {
    this.owner.queueScript("returnInline1WV()");
  }
}
