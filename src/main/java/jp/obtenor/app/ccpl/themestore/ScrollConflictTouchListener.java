/*
 * Settles drags between a ViewPager and a ScrollView nested on the detail screen. The down
 * position is stored, and each move compares horizontal and vertical distance from it. The axis
 * that dominates past the threshold decides which parent is told not to intercept. Lifting the
 * finger frees both parents.
 */
package jp.obtenor.app.ccpl.themestore;

import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ScrollView;

class ScrollConflictTouchListener implements View.OnTouchListener {
    final ThemeDetailActivity activity;
    final ViewPager pager;
    final ScrollView scrollView;
    /**
     * Pixels a drag must travel along its dominant axis before either parent is blocked. It is set
     * to 30 in the constructor.
     */
    int threshold;
    int startX;
    int startY;

    ScrollConflictTouchListener(ThemeDetailActivity activity, ViewPager pager, ScrollView scrollView) {
        this.activity = activity;
        this.pager = pager;
        this.scrollView = scrollView;
        threshold = 30;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                startX = (int) event.getRawX();
                startY = (int) event.getRawY();
                break;
            case MotionEvent.ACTION_UP:
                pager.getParent().requestDisallowInterceptTouchEvent(false);
                scrollView.getParent().requestDisallowInterceptTouchEvent(false);
                break;
            case MotionEvent.ACTION_MOVE:
                // Raw screen coordinates keep the distance measured from one fixed origin even if
                // the touched view moves. For example, dx 10 and dy 45 stop the ScrollView's
                // parent from intercepting and free the pager's parent. dx 31 and dy 31 change
                // nothing, since neither axis dominates.
                int dx = Math.abs((int) event.getRawX() - startX);
                int dy = Math.abs((int) event.getRawY() - startY);
                if (dy > dx && dy > threshold) {
                    pager.getParent().requestDisallowInterceptTouchEvent(false);
                    scrollView.getParent().requestDisallowInterceptTouchEvent(true);
                } else if (dx > dy && dx > threshold) {
                    pager.getParent().requestDisallowInterceptTouchEvent(true);
                    scrollView.getParent().requestDisallowInterceptTouchEvent(false);
                }
                break;
        }
        // The event is never consumed, so the pager and scroll view still handle it themselves.
        return false;
    }
}
