/*
 * Runs on a worker thread and waits about one second, then posts ShowPage2Runnable to the handler
 * created in the long-press listener.
 */
package jp.obtenor.app.ccpl.dialog;

import android.os.Handler;

class DelayedShowRunnable implements Runnable {
	final Coachmark1LongClickListener parent;
	
	final Handler handler;
	
	DelayedShowRunnable(Coachmark1LongClickListener parent,Handler handler) {
		this.parent=parent;
		this.handler=handler;
	}
	@Override
	public void run() {
		try {
			Thread.sleep(1000);
		} catch (Exception e) {
		}
		handler.post(new ShowPage2Runnable(this));
	}
}
