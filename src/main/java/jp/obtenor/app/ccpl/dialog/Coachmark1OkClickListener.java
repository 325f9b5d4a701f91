/*
 * Closes the first coachmark when its OK button is clicked: first the loading dialog, then the
 * fragment, then the callback if one is set.
 */
package jp.obtenor.app.ccpl.dialog;

import android.view.View;

import jp.obtenor.app.ccpl.log.DebugLog;

class Coachmark1OkClickListener implements View.OnClickListener {
	final CoachmarkDialogFragment fragment;
	Coachmark1OkClickListener(CoachmarkDialogFragment fragment) {
		this.fragment=fragment;
	}
	@Override
	public void onClick(View v) {
		DebugLog.log(CoachmarkDialogFragment.TAG, "onClick");
		if (fragment.isAdded()) {
			// Any exception from these steps is printed, and the click is otherwise ignored.
			try {
				fragment.loadingDialog.dismiss();
				fragment.dismiss();
				if (fragment.callback!=null) {
					fragment.callback.onDismissed();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
}
