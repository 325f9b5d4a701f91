/*
 * Turns D-pad key presses into focus moves between sibling views: each arrow key maps to a View
 * focus direction, focusSearch finds the next view, and focus moves only when that view shares the
 * current view's parent. It returns true only when it moved the focus, so in every other case the
 * caller lets the framework handle the key.
 */
package jp.obtenor.app.widgets;

import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

/**
 * Moves the focus between the icons of one page with the arrow keys.
 */
class KeyEventHelper {
    static boolean handleKeyEvent(View view, int keyCode, KeyEvent event) {
        // Key-up events and views whose parent is not a ViewGroup are handed back at once, so only
        // a key press moves the focus.
        if (event.getAction() != KeyEvent.ACTION_DOWN || !(view.getParent() instanceof ViewGroup)) {
            return false;
        }
        int direction;
        switch (keyCode) {
            case KeyEvent.KEYCODE_DPAD_LEFT:
                direction = View.FOCUS_LEFT;
                break;
            case KeyEvent.KEYCODE_DPAD_RIGHT:
                direction = View.FOCUS_RIGHT;
                break;
            case KeyEvent.KEYCODE_DPAD_UP:
                direction = View.FOCUS_UP;
                break;
            case KeyEvent.KEYCODE_DPAD_DOWN:
                direction = View.FOCUS_DOWN;
                break;
            default:
                return false;
        }
        View next = view.focusSearch(direction);
        // Only icons of the same page take the focus; leaving the page is left to the framework.
        if (next != null && next.getParent() == view.getParent()) {
            next.requestFocus();
            return true;
        }
        return false;
    }
}
