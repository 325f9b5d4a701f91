/*
 * Posted after the one-second wait, this reveals okbutton2 in the coachmark view held by the
 * long-click listener two links up.
 */
package jp.obtenor.app.ccpl.dialog;

import android.view.View;

import jp.obtenor.app.widgets.R;

class ShowOkButton2Runnable implements Runnable {
	final DelayedShowButtonRunnable parent;
	ShowOkButton2Runnable(DelayedShowButtonRunnable parent) {
		this.parent=parent;
	}
	@Override
	public void run() {
		parent.parent.view.findViewById(R.id.okbutton2).setVisibility(View.VISIBLE);
	}
}
