/*
 * Sleeps about one second on the calling thread, ignoring any interruption, then posts a
 * ShowNotificationRunnable built from this object's launcher and message to the handler.
 */
package jp.obtenor.app.widgets;

import android.os.Handler;

/**
 * 遅延させてお知らせ画面表示
 */
class DelayedNotificationRunnable implements Runnable {
    final Launcher launcher;
    final Handler handler;
    final String message;

	DelayedNotificationRunnable(Launcher launcher, Handler handler,
			String message) {
        this.launcher = launcher;
        this.handler = handler;
        this.message = message;
	}

	@Override
	public void run() {
		try {
			Thread.sleep(1000);
		} catch (Exception e) {

		}

		//enough time passed, run on UI thread
		handler.post(new ShowNotificationRunnable(this));
	}
}
