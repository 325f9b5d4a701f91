/*
 * Scroller for the apps pager that ignores any requested duration and always scrolls for 250 ms.
 */
package jp.obtenor.app.ccpl.dialog;

import android.content.Context;
import android.view.animation.Interpolator;
import android.widget.Scroller;

class FixedDurationScroller extends Scroller {
    final AppsViewPager pager;

    public FixedDurationScroller(AppsViewPager viewPager, Context context, Interpolator interpolator) {
        super(context, interpolator);
        this.pager = viewPager;
    }

    @Override
    public void startScroll(int startX, int startY, int dx, int dy, int duration) {
        // Both overloads pass 250, so a scroll takes the same time whether a duration was given or
        // not.
        super.startScroll(startX, startY, dx, dy, 250);
    }

    @Override
    public void startScroll(int startX, int startY, int dx, int dy) {
        super.startScroll(startX, startY, dx, dy, 250);
    }
}
