/*
 * Sleeps five seconds on whatever thread runs it, then posts an AutoFinishRunnable to the handler,
 * so the activity finishes on that handler's thread.
 */
package jp.obtenor.app.ccpl.themestore;

import android.os.Handler;

class AutoFinishTask implements Runnable {

    final NotificationActivity activity;
    final Handler handler;

    AutoFinishTask(NotificationActivity activity, Handler handler) {
        this.activity = activity;
        this.handler = handler;
    }

    @Override
    public void run() {
        try {
            // If the thread is interrupted, the wait ends early and the finish is still posted.
            Thread.sleep(5000);
        } catch (Exception e) {

        }
        handler.post(new AutoFinishRunnable(this));
    }

}
