package jp.obtenor.app.ccpl.dialog;

import android.content.Context;
import android.view.animation.Interpolator;
import android.widget.Scroller;

/**
 * Every page scroll takes 250 ms. This includes the four-argument call, which would otherwise use
 * the default duration.
 */
class FixedDurationScroller extends Scroller {
    final AppsViewPager pager;

    public FixedDurationScroller(AppsViewPager viewPager, Context context, Interpolator interpolator) {
        super(context, interpolator);
        this.pager = viewPager;
    }

    @Override
    public void startScroll(int i, int i2, int i3, int i4, int i5) {
        super.startScroll(i, i2, i3, i4, 250);
    }

    @Override
    public void startScroll(int i, int i2, int i3, int i4) {
        super.startScroll(i, i2, i3, i4, 250);
    }
}
