/*
 * Uses the same wait-then-post pattern: it sleeps about one second on the calling thread, ignoring
 * interruption, then posts a ThemePickupNotifier to the handler.
 */
package jp.obtenor.app.widgets;

import android.os.Handler;

class DelayedTaskRunnable implements Runnable {
    final Launcher launcher;
    final Handler handler;
    final String message;

	DelayedTaskRunnable(Launcher launcher, Handler handler,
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
		handler.post(new ThemePickupNotifier(this));
	}
}
