/*
 * Waits one second on its own thread, then posts an EmptyViewBindRunnable to the handler, so the
 * empty view becomes tappable only after that delay.
 */
package jp.obtenor.app.ccpl.themestore;

import android.os.Handler;

class EmptyViewBinderTask implements Runnable {

    final NotificationActivity activity;
    final Handler handler;

    EmptyViewBinderTask(NotificationActivity activity, Handler handler) {
        this.activity = activity;
        this.handler = handler;
    }

    @Override
    public void run() {
        try {
            // An interrupt ends the wait early, and the bind is still posted.
            Thread.sleep(1000);
        } catch (Exception e) {

        }
        handler.post(new EmptyViewBindRunnable(this));


    }

}
