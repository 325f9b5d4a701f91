/*
 * Keeps the fragment's scroll view from taking over a touch gesture that began on this view, and
 * touches the scroll view only while the fragment is attached.
 */
package jp.obtenor.app.ccpl.themestore.search;

import android.view.MotionEvent;
import android.view.View;

/**
* 親のスクロールViewにタッチイベントを奪われないようにする
*/
class DisallowInterceptTouchListener implements View.OnTouchListener {

    final SearchDialogFragment fragment;

    DisallowInterceptTouchListener(SearchDialogFragment fragment){
        this.fragment = fragment;
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        if(fragment.isAdded()) fragment.scrollView.requestDisallowInterceptTouchEvent(true); // don't steal touch events
        // Returning false leaves the event unconsumed, so the touched view still handles it as
        // usual.
        return false;
    }
}
