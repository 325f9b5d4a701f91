/*
 * The result may be null, as ActivityObserver passes null.
 */
package com.jalbeno.util;

/**
 * Receives the answer of an asynchronous lookup.
 */
public interface ResponseListener
{
	void onResponse(String result);
}
