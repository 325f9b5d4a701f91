/*
 * Relays view events to the ad view's listener as closed, opened or ready callbacks, dropping them
 * when no listener is set, and turns a script event into a new ad load.
 */
package com.jalbeno.view;

class ListenerForwarder implements ViewListener
{
	final AdView adView;
	final String parameter;

	ListenerForwarder(AdView adView, String parameter)
	{
		this.adView = adView;
		this.parameter = parameter;
	}

	@Override
	public void onClose()
	{
		if (adView.listener != null)
		{
			adView.listener.onAdClosed(adView);
		}
	}

	/**
	 * Reports an external open as a plain opened callback.
	 */
	@Override
	public void onOpenExternal()
	{
		if (adView.listener != null)
		{
			adView.listener.onAdOpened(adView);
		}
	}

	@Override
	public void onOpened()
	{
		if (adView.listener != null)
		{
			adView.listener.onAdOpened(adView);
		}
	}

	@Override
	public void onReady()
	{
		if (adView.listener != null)
		{
			adView.listener.onAdReady(adView);
		}
	}

	@Override
	public void onScript(String reloadParam)
	{
		// Reloads with the parameter fixed at construction plus the reload value from the script.
		adView.loadAd(parameter, reloadParam);
	}
}
