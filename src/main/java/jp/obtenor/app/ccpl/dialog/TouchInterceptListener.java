/*
 * On any touch, asks the dialog's ScrollView not to intercept, so the touched view keeps the
 * gesture. Returning false leaves the event to that view's own handling.
 */
package jp.obtenor.app.ccpl.dialog;

import android.view.MotionEvent;
import android.view.View;

class TouchInterceptListener implements View.OnTouchListener {

    final SetupIconDialog dialog;

    TouchInterceptListener(SetupIconDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        dialog.scrollView.requestDisallowInterceptTouchEvent(true);
        return false;
    }
}
