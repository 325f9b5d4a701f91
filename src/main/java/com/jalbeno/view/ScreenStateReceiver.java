/*
 * Drives AdView from screen broadcasts: screen off stops it, screen on starts it only when the
 * keyguard is not restricting input, and user present starts it. Because start() returns early
 * once started, screen-on followed by user-present starts the view only once.
 */
package com.jalbeno.view;

import android.app.KeyguardManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.jalbeno.util.Logger;

class ScreenStateReceiver extends BroadcastReceiver
{
	final AdView adView;

	ScreenStateReceiver(AdView adView)
	{
		super();
		this.adView = adView;
	}

	@Override
	public void onReceive(Context context, Intent intent)
	{
		Logger.debug(intent.getAction());
		if (intent.getAction().equals(Intent.ACTION_SCREEN_OFF))
		{
			adView.stop();
		}
		else if (intent.getAction().equals(Intent.ACTION_SCREEN_ON))
		{
			KeyguardManager km = (KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE);
			// With a locked keyguard, or a null manager, nothing happens here; the later
			// ACTION_USER_PRESENT broadcast starts the view.
			if (km != null)
			{
				if (!km.inKeyguardRestrictedInputMode())
				{
					adView.start();
				}
			}
		}
		else if (intent.getAction().equals(Intent.ACTION_USER_PRESENT))
		{
			adView.start();
		}
	}
}
