/*
 * Holds the web view and the callback id handed to a mediation adapter when the adapter is loaded.
 */
package com.jalbeno.view;

import com.jalbeno.view.mediation.AdapterListener;

class AdapterCallback implements AdapterListener {

  private final String callbackId;
  final MraidWebView owner;

  AdapterCallback(MraidWebView owner, String callbackId) {
    this.owner = owner;
    this.callbackId = callbackId;
  }
}
