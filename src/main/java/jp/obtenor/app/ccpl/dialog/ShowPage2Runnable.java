/*
 * Runs on the UI thread after the one-second wait and swaps page1 for page2 in the type-1
 * coachmark view, reached through its listener chain.
 */
package jp.obtenor.app.ccpl.dialog;

import android.view.View;

import jp.obtenor.app.widgets.R;

class ShowPage2Runnable implements Runnable {
	
	final DelayedShowRunnable parent;
	
	ShowPage2Runnable(DelayedShowRunnable parent) {
		this.parent=parent;
	}
	@Override
	public void run() {
		parent.parent.view.findViewById(R.id.page1).setVisibility(View.GONE);
		parent.parent.view.findViewById(R.id.page2).setVisibility(View.VISIBLE);
	}
}
