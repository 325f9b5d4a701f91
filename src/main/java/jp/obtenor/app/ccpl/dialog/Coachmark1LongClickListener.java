/*
 * Handles a long press on the first coachmark's overlay. It opens a MainMenuDialog that cannot be
 * canceled and whose dismissal also closes the coachmark. It then moves the coachmark view to its
 * second page about a second later and records the action.
 */
package jp.obtenor.app.ccpl.dialog;

import android.os.Handler;
import android.view.View;

import jp.obtenor.app.widgets.MainMenuDialog;
import jp.obtenor.app.widgets.R;
import jp.obtenor.app.ccpl.tracking.AnalyticsTracker;

class Coachmark1LongClickListener implements View.OnLongClickListener {
	
	final CoachmarkDialogFragment fragment;

	final View view;
	
	Coachmark1LongClickListener(CoachmarkDialogFragment fragment,View view) {
		this.fragment=fragment;
		this.view=view;
	}

	@Override
	public boolean onLongClick(View pressed) {
		// Skipped once the fragment is detached, because getActivity() and resources are then
		// unavailable.
		if (fragment.isAdded()) {

			fragment.loadingDialog=new MainMenuDialog(fragment.getActivity());

			fragment.loadingDialog.setCancelable(false);
			fragment.loadingDialog.show();
			fragment.loadingDialog.setOnDismissListener(new DismissListener(this));
			fragment.showPagesWithDelay(view, R.string.coachmark_2_3);
			// Created here on the UI thread, so the worker thread's post runs back on that thread.
			final Handler handler = new Handler();
			new Thread(new DelayedShowRunnable(this,handler)).start();
			AnalyticsTracker.trackEvent(fragment.getActivity(), "チュートリアル",
					"Action CM#2");
		}

		// Returning false leaves the long press unconsumed.
		return false;
	}
}
