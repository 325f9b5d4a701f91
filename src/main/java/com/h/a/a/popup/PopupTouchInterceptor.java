/*
 * Touch listener tied to one PopupMenu: an ACTION_OUTSIDE event dismisses that menu and is
 * consumed, and every other event is left unhandled.
 */
package com.h.a.a.popup;

import android.view.MotionEvent;
import android.view.View;

/** Closes the popup on a touch outside it; other touches go on to the popup's views. **/
class PopupTouchInterceptor implements View.OnTouchListener {
    final PopupMenu popupMenu;

    PopupTouchInterceptor(PopupMenu popupMenu) {
        this.popupMenu = popupMenu;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
            popupMenu.dismiss();
            return true;
        }
        // Returning false lets the touched view handle the event as usual.
        return false;
    }
}
