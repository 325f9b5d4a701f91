/*
 * Runs on the refresh executor's thread and only posts a RefreshRunnable to the UI thread, since
 * view work must happen there.
 */
package com.jalbeno.view;

class RefreshTask implements Runnable
{
	final AdView adView;
	final String parameter;

	RefreshTask(AdView adView, String parameter)
	{
		this.adView = adView;
		this.parameter = parameter;
	}

	@Override
	public void run()
	{
		adView.activity.runOnUiThread(new RefreshRunnable(this));
	}
}
