/*
 * Waits three seconds on a background thread, then posts DismissDialogRunnable to the handler so
 * the dialogs close on the handler's thread.
 */
package jp.obtenor.app.widgets;

import android.os.Handler;

class DismissDelayRunnable implements Runnable {

    final CoachmarkTouchListener listener;
    final Handler handler;
    final MainMenuDialog dialog;

    DismissDelayRunnable(CoachmarkTouchListener listener, Handler handler, MainMenuDialog dialog) {
        this.listener = listener;
        this.handler = handler;
        this.dialog = dialog;
    }

    @Override
    public void run() {
        // An interrupt ends the wait early, but the dismissal is still posted.
        try {
            Thread.sleep(3000L);
        } catch (Exception e) {
        }
        handler.post(new DismissDialogRunnable(this));
    }
}
