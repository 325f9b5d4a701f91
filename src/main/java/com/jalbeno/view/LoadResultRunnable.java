/*
 * Runs on the UI thread and passes the response string to loadAd() as its apiUrl with no reload
 * parameter; any exception is logged and swallowed.
 */
package com.jalbeno.view;

import com.jalbeno.util.Logger;

class LoadResultRunnable implements Runnable
{
	final LoadCallbackHandler callback;
	final String html;

	LoadResultRunnable(LoadCallbackHandler callback, String html)
	{
		this.callback = callback;
		this.html = html;
	}

	@Override
	public void run()
	{
		try
		{
			callback.adView.loadAd(html, null);
		}
		catch (Exception e)
		{
			Logger.error(e);
		}
	}
}
