/*
 * Closes a DropDownMenu's popup on touches outside it, which the popup reports because it is set
 * outside-touchable.
 */
package jp.obtenor.app.widgets;

import android.view.MotionEvent;
import android.view.View;

/**
 * Listener for capturing touch events on the popup window.
 */
class PopupTouchListener implements View.OnTouchListener {
	final DropDownMenu menu;

	PopupTouchListener(DropDownMenu menu) {
		this.menu = menu;
	}

	public boolean onTouch(View v, MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
			menu.popupWindow.dismiss();
			return true;
		} else {
			// Returning false lets the popup handle inside touches normally.
			return false;
		}
	}
}
