/*
 * Hands every touch on the view to the owning SearchPagerAdapter's gestureDetector and returns
 * whether the detector consumed it.
 */
package jp.obtenor.app.ccpl.themestore.search;

import android.view.MotionEvent;
import android.view.View;

class GestureTouchListener implements View.OnTouchListener {

    final SearchPagerAdapter owner;

    GestureTouchListener(SearchPagerAdapter owner) {
        this.owner = owner;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return owner.gestureDetector.onTouchEvent(event);
    }

}
