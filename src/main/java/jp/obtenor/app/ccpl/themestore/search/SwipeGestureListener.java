/*
 * Turns gestures from SearchPagerAdapter's detector into swipe notifications and keeps the
 * adapter's isLoading flag in step. A fling sets isLoading true and reports a swipe to
 * pageListener; every other gesture callback here sets it false. Each override still returns or
 * calls the SimpleOnGestureListener default.
 */
package jp.obtenor.app.ccpl.themestore.search;

import android.view.GestureDetector;
import android.view.MotionEvent;

class SwipeGestureListener extends GestureDetector.SimpleOnGestureListener {

    final SearchPagerAdapter owner;

    SwipeGestureListener(SearchPagerAdapter owner) {
        this.owner = owner;
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        owner.isLoading = true;
        if (owner.pageListener != null) {
            // A velocityX above 0 sends 222; zero or negative sends 111, so -1500 gives 111.
            // isLoading is set even when pageListener is null.
            owner.pageListener.onSwipe(velocityX > 0 ? 222 : 111);
        }
        return super.onFling(e1, e2, velocityX, velocityY);
    }

    @Override
    public boolean onDoubleTap(MotionEvent e) {
        owner.isLoading = false;
        return super.onDoubleTap(e);
    }

    @Override
    public boolean onDoubleTapEvent(MotionEvent e) {
        owner.isLoading = false;
        return super.onDoubleTapEvent(e);
    }

    @Override
    public boolean onDown(MotionEvent e) {
        owner.isLoading = false;
        return super.onDown(e);
    }

    @Override
    public void onLongPress(MotionEvent e) {
        owner.isLoading = false;
        super.onLongPress(e);
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        owner.isLoading = false;
        return super.onScroll(e1, e2, distanceX, distanceY);
    }

    @Override
    public void onShowPress(MotionEvent e) {
        owner.isLoading = false;
        super.onShowPress(e);
    }

    @Override
    public boolean onSingleTapConfirmed(MotionEvent e) {
        owner.isLoading = false;
        return super.onSingleTapConfirmed(e);
    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        owner.isLoading = false;
        return super.onSingleTapUp(e);
    }
}
