/*
 * While the dialog is attached, stops its ScrollView from intercepting touches on the app pager.
 * Returning false leaves the event for the pager to handle.
 */
package jp.obtenor.app.ccpl.themestore.search;

import android.view.MotionEvent;
import android.view.View;

class ScrollTouchListener implements View.OnTouchListener {
    final SearchDialog dialog;

    ScrollTouchListener(SearchDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (dialog.isAdded()) {
            dialog.scrollView.requestDisallowInterceptTouchEvent(true);
        }
        return false;
    }
}
