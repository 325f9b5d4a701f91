/*
 * Looks up the intent stored for the double-tap gesture and starts it through the launcher.
 */
package jp.obtenor.app.widgets;

import android.content.Intent;

/**
 * Runs the action the user assigned to a double tap on the home screen (gesture slot 2).
 */
class DoubleTapHandler {
    static final int GESTURE_DOUBLE_TAP = 2;

    /**
     * Returns false when no action is assigned.
     */
    static boolean handle(Launcher launcher) {
        Intent intent = ThemerPrefs.getGestureIntent(GESTURE_DOUBLE_TAP);
        if (intent == null) {
            return false;
        }
        // Returns what startActivitySafely reports, so a failed start also gives false.
        return launcher.startActivitySafely(null, intent, "double tap");
    }
}
