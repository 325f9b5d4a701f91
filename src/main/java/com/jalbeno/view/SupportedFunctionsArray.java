/*
 * JSON array filled once at construction from the current web view's supportFunctions, so it must
 * be built while adView.webView is non-null.
 */
package com.jalbeno.view;

import org.json.JSONArray;

class SupportedFunctionsArray extends JSONArray
{
	final AdView adView;

	SupportedFunctionsArray(AdView adView)
	{
		super();
		this.adView = adView;

		for (String func : this.adView.webView.supportFunctions)
		{
			put(func);
		}
	}
}
