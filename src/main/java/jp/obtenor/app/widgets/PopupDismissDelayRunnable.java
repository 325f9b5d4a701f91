/*
 * Meant to run off the main thread: it sleeps three seconds and then posts a
 * PopupDismissDialogRunnable to the given handler. That runnable reads the parent listener and the
 * popup back from this object.
 */
package jp.obtenor.app.widgets;

import android.os.Handler;

import com.h.a.a.popup.PopupMenu;

/**
 * Waits on a background thread so the caller's thread is not blocked, then hands the dismissal
 * back through the handler.
 */
class PopupDismissDelayRunnable implements Runnable {
    final CoachmarkLongClickListener parent;
    final Handler handler;
    final PopupMenu dialog;

    PopupDismissDelayRunnable(CoachmarkLongClickListener parent, Handler h, PopupMenu dialog) {
        this.parent = parent;
        this.handler = h;
        this.dialog = dialog;
    }

    @Override
    public void run() {
        try {
            // An interrupted sleep is swallowed, and the dismissal is still posted early.
            Thread.sleep(3000);
        } catch (Exception e) {
        }
        // The handler decides which thread the dismissal runs on, whether the sleep finished or
        // was cut short.
        handler.post(new PopupDismissDialogRunnable(this));
    }
}
