package jp.obtenor.app.ccpl.dialog;

import android.view.MotionEvent;
import android.view.View;

/**
 * Feeds a page's touches to the adapter's swipe detector; the grid still gets every touch.
 */
class PageTouchListener implements View.OnTouchListener {
    final IconPagerAdapter owner;

    PageTouchListener(IconPagerAdapter owner) {
        this.owner = owner;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        owner.gestureDetector.onTouchEvent(event);
        return false;
    }
}
