/*
 * Runs on the Timer's background thread at each period and only posts the scroll task to the
 * Handler. The pager is therefore moved on the thread that created the Handler, not on the timer
 * thread.
 */
package jp.obtenor.app.ccpl.themestore.search;

import android.os.Handler;

import java.util.TimerTask;

class BannerTimerTask extends TimerTask {

    final StoreListFragment fragment;
    final Handler handler;
    final Runnable task;

    BannerTimerTask(StoreListFragment fragment, Handler handler, Runnable task) {
        this.fragment = fragment;
        this.handler = handler;
        this.task = task;
    }

    @Override
    public void run() {
        handler.post(task);
    }
}
