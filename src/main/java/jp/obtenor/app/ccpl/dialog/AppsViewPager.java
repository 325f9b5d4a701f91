/*
 * Replaces the scroller that a ViewPager animates page changes with by a FixedDurationScroller
 * using an accelerating interpolator, written into the private mScroller field through reflection
 * from both constructors.
 */
package jp.obtenor.app.ccpl.dialog;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.animation.AccelerateInterpolator;

import java.lang.reflect.Field;

public class AppsViewPager extends ViewPager {

	public AppsViewPager(Context context) {
		super(context);
		initScroller();
	}

	public AppsViewPager(Context context, AttributeSet attributeSet) {
		super(context, attributeSet);
		initScroller();
	}

	private void initScroller() {
		try {
			Field mScroller;
			mScroller = ViewPager.class.getDeclaredField("mScroller");
			// setAccessible lifts the private-access check; without it the set call below throws
			// IllegalAccessException and the pager keeps its default scroller.
			mScroller.setAccessible(true);
			AccelerateInterpolator sInterpolator = new AccelerateInterpolator();
			FixedDurationScroller scroller = new FixedDurationScroller(this,
					getContext(), sInterpolator);

			mScroller.set(this, scroller);
		} catch (NoSuchFieldException | IllegalArgumentException
				| IllegalAccessException e) {
			// the default scroller is kept
		}

	}

}
