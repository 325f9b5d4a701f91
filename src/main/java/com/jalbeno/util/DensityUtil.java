/*
 * Each conversion reads the display density again and rounds by adding 0.5 before truncating to
 * int.
 */
package com.jalbeno.util;

import android.app.Activity;
import android.util.DisplayMetrics;

/**
 * Converts between dips and pixels with the density of the activity's display.
 */
public class DensityUtil
{
	private static float density(Activity activity)
	{
		DisplayMetrics metrics = new DisplayMetrics();
		activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
		return metrics.density;
	}

	public static int dipToPx(Activity activity, int dip)
	{
		// Density 1.5 and 3 dip: 4.5 + 0.5 = 5.0, so 5 px.
		return (int) (dip * density(activity) + 0.5f);
	}

	public static int pxToDip(Activity activity, int px)
	{
		// Density 1.5 and 5 px: 3.33 + 0.5 = 3.83, which truncates to 3 dip.
		return (int) (px / density(activity) + 0.5f);
	}
}
