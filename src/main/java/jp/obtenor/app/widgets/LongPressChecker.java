/*
 * Detects a long press on a view. postCheck schedules a LongPressRunnable after
 * LauncherApplication.getCacheTimeout(), cancelCheck removes it, and the runnable sets
 * longPressPerformed when the view handles the long click.
 */
package jp.obtenor.app.widgets;

import android.view.View;

public class LongPressChecker {

    boolean longPressPerformed;

    private LongPressRunnable pendingCheck;

    public LongPressChecker(View view) {
        this.view = view;
    }

    public void postCheck() {
        longPressPerformed = false;
        // The runnable is reused across presses until cancelCheck clears it.
        if (pendingCheck == null) {
            pendingCheck = new LongPressRunnable(this);
        }
        view.postDelayed(pendingCheck, LauncherApplication.getCacheTimeout());
    }

    public void cancelCheck() {
        longPressPerformed = false;
        if (pendingCheck != null) {
            view.removeCallbacks(pendingCheck);
            pendingCheck = null;
        }
    }

    public boolean isLongPressPerformed() {
        return longPressPerformed;
    }

    View view;
}
