/*
 * Closes the second coachmark when its OK button is clicked, then calls the callback. Any
 * exception from either call is printed and the click otherwise ignored.
 */
package jp.obtenor.app.ccpl.dialog;

import android.view.View;

import jp.obtenor.app.ccpl.log.DebugLog;

class Ok2ClickListener implements View.OnClickListener {
	final CoachmarkDialogFragment fragment;
	Ok2ClickListener(CoachmarkDialogFragment fragment) {
		this.fragment=fragment;
	}
	@Override
	public void onClick(View v) {
		DebugLog.log(CoachmarkDialogFragment.TAG, "onClick2");
		if (fragment.isAdded()) {
			try {
				fragment.dismiss();
				fragment.callback.onDismissed();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
}
