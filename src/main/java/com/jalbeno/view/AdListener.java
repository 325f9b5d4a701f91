/*
 * Callback base class with empty bodies, so a subclass overrides only the ad events it needs.
 */
package com.jalbeno.view;

public class AdListener
{
	public void onAdReady(AdView view)
	{
		
	}
	
	public void onAdClosed(AdView view)
	{
		
	}

	public void onAdOpened(AdView view)
	{
		
	}
	
	public void onAdFailed(AdView view)
	{
		
	}
}
