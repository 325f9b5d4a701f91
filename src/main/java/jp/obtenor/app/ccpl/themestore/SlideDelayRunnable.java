/*
 * Runs on a background thread and sleeps 200 ms, the same as the slide animation's duration. It
 * then posts ListenerAttachRunnable to the handler, so the listeners are attached on the handler's
 * thread; an interrupted sleep is ignored.
 */
package jp.obtenor.app.ccpl.themestore;

import android.os.Handler;

class SlideDelayRunnable implements Runnable {
	final SlideToggleClickListener outer;
	private final Handler handler;

	SlideDelayRunnable(SlideToggleClickListener outer, Handler handler) {
		this.outer = outer;
		this.handler = handler;
	}

	@Override
	public void run() {
		try {
			Thread.sleep(200);
		} catch (Exception e) {
		}
		handler.post(new ListenerAttachRunnable(this));
	}
}
