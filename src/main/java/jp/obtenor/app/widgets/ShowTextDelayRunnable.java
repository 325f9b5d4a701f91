/*
 * Background task that waits one second, then posts a ShowTextRunnable to the handler so the text
 * change happens on the handler's thread; that runnable reads this object's fields.
 */
package jp.obtenor.app.widgets;

import android.app.DialogFragment;
import android.os.Handler;
import android.widget.TextView;

class ShowTextDelayRunnable implements Runnable {
    final CoachmarkDialogFragment fragment;
    final Handler handler;
    final DialogFragment dialog;
    final TextView textView;
    final int stringRes;

    ShowTextDelayRunnable(CoachmarkDialogFragment fragment, Handler handler, DialogFragment dialog, TextView textView, int stringRes) {
        this.fragment = fragment;
        this.handler = handler;
        this.dialog = dialog;
        this.textView = textView;
        this.stringRes = stringRes;
    }

    @Override
    public void run() {
        try {
            Thread.sleep(1000);
        } catch (Exception e) {
        }
        handler.post(new ShowTextRunnable(this));
    }
}
