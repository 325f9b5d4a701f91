/*
 * JSON array of the owner's supported function names, which the constructor sends in the ready
 * script.
 */
package com.jalbeno.view;

import org.json.JSONArray;

class FunctionListArray extends JSONArray {
  final MraidWebView owner;

  FunctionListArray(MraidWebView owner) {
    this.owner = owner;
    for (String functionName : owner.supportFunctions) {
      put(functionName);
    }
  }
}
