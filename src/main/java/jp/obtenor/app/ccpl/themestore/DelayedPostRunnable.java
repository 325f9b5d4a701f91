/*
 * Sleeps 500 ms on its own thread, then posts a DelayedAction to the handler; an interrupted sleep
 * is ignored and the post still happens.
 */
package jp.obtenor.app.ccpl.themestore;

import android.os.Handler;

class DelayedPostRunnable implements Runnable {
    
	final ApplyDialogListener		callback;
	final Handler	handler;

	DelayedPostRunnable(ApplyDialogListener callback, Handler handler) {
		this.callback = callback;
		this.handler = handler;
	}

	@Override
	public void run() {
		try { Thread.sleep(500); } catch (Exception e) {}
		handler.post(new DelayedAction(this));
	}
	
}
