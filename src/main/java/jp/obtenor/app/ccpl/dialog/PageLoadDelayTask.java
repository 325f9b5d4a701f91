/*
 * Waits 300 ms on the thread that runs it, then posts an AdapterRefreshTask to the given handler;
 * an interrupted sleep still posts.
 */
package jp.obtenor.app.ccpl.dialog;

import android.os.Handler;

class PageLoadDelayTask implements Runnable {
    final ThemePageChangeListener listener;

    final Handler handler;

    PageLoadDelayTask(ThemePageChangeListener listener,  Handler handler) {
        this.listener = listener;
        this.handler = handler;
    }

    @Override
    public void run() {
        try {
            Thread.sleep(300);
        } catch (Exception e) {
        }
        handler.post(new AdapterRefreshTask(this));

    }
}
