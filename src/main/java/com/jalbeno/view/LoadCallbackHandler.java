/*
 * Receives a response, possibly off the UI thread, and posts a LoadResultRunnable so loadAd() runs
 * on the activity's UI thread; a failure to post is only logged.
 */
package com.jalbeno.view;

import com.jalbeno.util.Logger;
import com.jalbeno.util.ResponseListener;

class LoadCallbackHandler implements ResponseListener
{
	final AdView adView;

	LoadCallbackHandler(AdView adView)
	{
		this.adView = adView;
	}

	@Override
	public void onResponse(String result)
	{
		try
		{
			adView.activity.runOnUiThread(new LoadResultRunnable(this, result));
		}
		catch (Exception e)
		{
			Logger.error(e);
		}
	}

}
