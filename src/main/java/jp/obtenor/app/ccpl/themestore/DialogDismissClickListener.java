/*
 * On click, finishes the activity hosting the given AdDialogFragment, which ends the ad dialog
 * along with it.
 */
package jp.obtenor.app.ccpl.themestore;

import android.view.View;

class DialogDismissClickListener implements View.OnClickListener {
	final AdDialogFragment dialog;
	DialogDismissClickListener(AdDialogFragment dialog) {
		this.dialog = dialog;
	}
	@Override
	public void onClick(View v) {
		dialog.getActivity().finish();
	}
}
