/*
 * Posted after the delay from showPagesWithDelay, this makes page2 visible; page1 was already
 * hidden before the wait began.
 */
package jp.obtenor.app.ccpl.dialog;

import android.view.View;

import jp.obtenor.app.widgets.R;

class ShowPage2ViewRunnable implements Runnable {
	final DelayedShowPage2Runnable parent;
	ShowPage2ViewRunnable(DelayedShowPage2Runnable parent) {
		this.parent=parent;
	}
	@Override
	public void run() {
		parent.view.findViewById(R.id.page2).setVisibility(View.VISIBLE);
	}
}
