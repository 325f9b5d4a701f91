/*
 * Reads adView and parameter from the RefreshTask when run, not when built, and passes null as
 * loadAd's second argument.
 */
package com.jalbeno.view;

/**
 * Reloads the ad on the UI thread, with the same request as the first load.
 */
class RefreshRunnable implements Runnable
{
	final RefreshTask task;

	RefreshRunnable(RefreshTask task)
	{
		this.task = task;
	}

	@Override
	public void run()
	{
		task.adView.loadAd(task.parameter, null);
	}
}
