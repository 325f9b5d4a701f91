/*
 * Runs on a worker thread and waits about one second, then posts ShowPage2ViewRunnable to the
 * handler so page2 is shown on the UI thread.
 */
package jp.obtenor.app.ccpl.dialog;

import android.os.Handler;
import android.view.View;

class DelayedShowPage2Runnable implements Runnable {
	final CoachmarkDialogFragment fragment;
	final Handler handler;
	final View view;
	DelayedShowPage2Runnable(CoachmarkDialogFragment fragment,Handler handler,View view) {
		this.fragment=fragment;
		this.handler=handler;
		this.view=view;
	}
	@Override
	public void run() {
		try {
			Thread.sleep(1000);
		} catch (Exception e) {
		}
		// An interrupted sleep is ignored; the post still happens, only sooner.
		handler.post(new ShowPage2ViewRunnable(this));
	}
}
