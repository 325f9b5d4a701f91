/*
 * Holds an ad slot's width and height in dips, where -1 on an axis means "use the display's size".
 * The getters resolve that sentinel against the activity's current display each time they are
 * called.
 */
package com.jalbeno.view;

import android.app.Activity;

import com.jalbeno.util.DensityUtil;

public class AdSize
{
	/** Banner */
	public static final AdSize	BANNER	= new AdSize(320, 50);

	/** Medium Rectangle */
	public static final AdSize	MEDIUM_RECTANGLE	= new AdSize(300, 250);

	/** Large Banner */
	public static final AdSize	LARGE_BANNER	= new AdSize(320, 100);

	/** Wide Banner */
	public static final AdSize	WIDE_BANNER	= new AdSize(300, 100);

	/** Fluid */
	public static final AdSize	FLUID	= new AdSize(-1, -1);
	
	/**
	 * -1 here makes pixelWidth fall back to the display width; the same holds for height below.
	 */
	private final int width;
	private final int height;
	
	/**
	 * @param dips_width  Banner Width(dips)
	 * @param dips_height Banner Height(dips)
	 */
	public AdSize(int dips_width,int dips_height)
	{
		this.width = dips_width;
		this.height = dips_height;
	}
	
	/**
	 * Fixed sizes come back unchanged, so BANNER returns 320 without touching the display; for -1
	 * the display width in pixels is passed through DensityUtil.pxToDip.
	 */
	public int pixelWidth(Activity activity)
	{
		if(width!=-1)
		{
			return width;
		}
		return DensityUtil.pxToDip(activity, activity.getWindowManager().getDefaultDisplay().getWidth());
	}
	public int pixelHeight(Activity activity)
	{
		if(height!=-1)
		{
			return height;
		}
		return DensityUtil.pxToDip(activity, activity.getWindowManager().getDefaultDisplay().getHeight());
	}
	
	/**
	 * Both axes must be -1: a size such as (320, -1) still takes its height from the display but
	 * is not treated as fluid.
	 */
	public boolean isFluid()
	{
		return height==-1&&width==-1;
	}
}
