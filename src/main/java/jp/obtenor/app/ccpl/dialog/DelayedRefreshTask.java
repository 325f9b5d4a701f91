/*
 * Runs on a worker thread: it waits about 300 ms, then posts a NotifyRunnable to the handler, so
 * the adapter refresh runs on that handler's thread.
 */
package jp.obtenor.app.ccpl.dialog;

import android.os.Handler;

class DelayedRefreshTask implements Runnable {
    final PageChangeListener listener;
    final Handler handler;

    DelayedRefreshTask(PageChangeListener l, Handler h) {
        listener = l;
        handler = h;
    }

    @Override
    public void run() {
        try {
            Thread.sleep(300);
        } catch (Exception e) {
        }
        handler.post(new NotifyRunnable(this));
    }
}
