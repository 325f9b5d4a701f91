/*
 * Runs on a worker thread and sleeps about one second, then posts ShowOkButton2Runnable so the
 * button change happens on the handler's thread.
 */
package jp.obtenor.app.ccpl.dialog;

import android.os.Handler;

class DelayedShowButtonRunnable implements Runnable {
	final Coachmark2LongClickListener parent;
	final Handler handler;
	DelayedShowButtonRunnable(Coachmark2LongClickListener parent, Handler handler) {
		this.parent=parent;
		this.handler=handler;
	}
	@Override
	public void run() {
		try {
			Thread.sleep(1000);
		} catch (Exception e) {
		}
		handler.post(new ShowOkButton2Runnable(this));
	}
}
