/*
 * Gesture listener for an IconPagerAdapter. It turns horizontal flings into page steps and records
 * in host.touchHandled whether the last gesture was a fling. A fling with both events present sets
 * the flag true, and every other callback here clears it. Page steps go to
 * host.pageListener.onSortChanged with code 222 when velocityX is positive and 111 otherwise.
 */
package jp.obtenor.app.ccpl.dialog;

import android.view.GestureDetector;
import android.view.MotionEvent;

class SwipeGestureListener extends GestureDetector.SimpleOnGestureListener {
    final IconPagerAdapter host;

    SwipeGestureListener(IconPagerAdapter host) {
        this.host = host;
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        // A fling can arrive with a null start event; then nothing happens and the flag keeps its
        // old value.
        if (e1 == null || e2 == null) {
            return false;
        }
        host.touchHandled = true;
        // 横方向に50px を超えるフリックでページ送り
        if (Math.abs((int) (e2.getX() - e1.getX())) > 50) {
            if (host.pageListener != null) {
                host.pageListener.onSortChanged(velocityX > 0 ? 222 : 111);
            }
        }
        return super.onFling(e1, e2, velocityX, velocityY);
    }

    @Override
    public boolean onDoubleTap(MotionEvent e) {
        host.touchHandled = false;
        return super.onDoubleTap(e);
    }

    @Override
    public boolean onDoubleTapEvent(MotionEvent e) {
        host.touchHandled = false;
        return super.onDoubleTapEvent(e);
    }

    @Override
    public boolean onDown(MotionEvent e) {
        // onDown arrives at the start of every gesture, so the flag is cleared before a fling can
        // set it again.
        host.touchHandled = false;
        return super.onDown(e);
    }

    @Override
    public void onLongPress(MotionEvent e) {
        host.touchHandled = false;
        super.onLongPress(e);
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        host.touchHandled = false;
        return super.onScroll(e1, e2, distanceX, distanceY);
    }

    @Override
    public void onShowPress(MotionEvent e) {
        host.touchHandled = false;
        super.onShowPress(e);
    }

    @Override
    public boolean onSingleTapConfirmed(MotionEvent e) {
        host.touchHandled = false;
        return super.onSingleTapConfirmed(e);
    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        host.touchHandled = false;
        return super.onSingleTapUp(e);
    }
}
