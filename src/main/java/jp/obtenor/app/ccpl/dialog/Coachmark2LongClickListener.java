/*
 * Handles a long press on the second coachmark's first overlay. It clears the background and swaps
 * page1 for page2 at once. A worker then reveals okbutton2 about one second later through a
 * handler on the UI thread.
 */
package jp.obtenor.app.ccpl.dialog;

import android.os.Handler;
import android.view.View;

import jp.obtenor.app.widgets.R;
import jp.obtenor.app.ccpl.tracking.AnalyticsTracker;

class Coachmark2LongClickListener implements View.OnLongClickListener {
	final CoachmarkDialogFragment fragment;
	final View view;
	Coachmark2LongClickListener(CoachmarkDialogFragment fragment,View view) {
		this.fragment=fragment;
		this.view=view;
	}
	@Override
	public boolean onLongClick(View pressed) {
		if (fragment.isAdded()) {
			view.setBackgroundColor(fragment.getResources().getColor(
					R.color.transparent));
			view.findViewById(R.id.page1).setVisibility(View.GONE);
			view.findViewById(R.id.page2).setVisibility(View.VISIBLE);
			final Handler handler = new Handler();
			new Thread(new DelayedShowButtonRunnable(this,handler)).start();
			AnalyticsTracker.trackEvent(fragment.getActivity(), "チュートリアル",
					"Action CM#2");
		}

		// False leaves the long press unconsumed, so the view can still go on to handle a click.
		return false;
	}
}
