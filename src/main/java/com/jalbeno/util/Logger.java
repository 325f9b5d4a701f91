/*
 * All output goes under one tag, and String.valueOf turns a null message into the text "null"
 * before it is logged.
 */
package com.jalbeno.util;

import android.util.Log;

/**
 * Log output of the ad view.
 */
public class Logger
{
	private static final String TAG = "AdView";

	public static void debug(String message)
	{
		Log.d(TAG, String.valueOf(message));
	}

	public static void info(String message)
	{
		Log.i(TAG, String.valueOf(message));
	}

	public static void error(Throwable e)
	{
		Log.e(TAG, String.valueOf(e), e);
	}
}
