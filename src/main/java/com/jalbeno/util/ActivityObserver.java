/*
 * Answers synchronously on the calling thread: a finishing activity gets no callback at all, and
 * any other gets onResponse(null) before observe returns.
 */
package com.jalbeno.util;

import android.app.Activity;

/**
 * Looks up the device's advertising id for an ad request of the activity and hands it to the listener.
 * No advertising-id service is on this device (Play services are not part of the build), so the answer
 * is null and the request goes without an id. A finishing activity gets no answer.
 */
public class ActivityObserver
{
	public static void observe(Activity activity, ResponseListener listener)
	{
		if (activity.isFinishing())
		{
			return;
		}
		listener.onResponse(null);
	}
}
