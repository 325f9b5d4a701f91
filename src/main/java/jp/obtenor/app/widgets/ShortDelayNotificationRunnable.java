/*
 * Waits about half a second on the calling thread, ignoring interruption, then posts a
 * ShowNotificationAfterDelay to the handler.
 */
package jp.obtenor.app.widgets;

import android.os.Handler;

/**
 * 遅延させてお知らせ画面表示
 */
class ShortDelayNotificationRunnable implements Runnable {
    final Launcher launcher;
    final Handler handler;

	ShortDelayNotificationRunnable(Launcher launcher, Handler handler) {
		this.launcher = launcher;
		this.handler = handler;
	}

	@Override
	public void run() {
		try {
			Thread.sleep(500);
		} catch (Exception e) {

		}

		//enough time passed, run on UI thread
		handler.post(new ShowNotificationAfterDelay(this));
	}
}
