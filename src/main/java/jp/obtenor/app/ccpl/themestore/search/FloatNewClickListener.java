/*
 * Selects the "new" sort in the sort dialog's params and submits it; if "new" is already the
 * current sort, the dialog just closes.
 */
package jp.obtenor.app.ccpl.themestore.search;

import android.view.View;

class FloatNewClickListener implements View.OnClickListener {
	final SortFloatDialogFragment dialog;
	FloatNewClickListener(SortFloatDialogFragment dialog) {
	  this.dialog = dialog;
	}
	public void onClick(View v) {
		if (!dialog.params.containsKey("sort")) {
			dialog.params.put("sort", "new");
		} else {
			if (dialog.params.get("sort").equals("new")) {
				// Returning here skips submitAndDismiss, so the callback never receives an
				// unchanged sort.
				dialog.dismiss();
				return;
			} else {
				dialog.params.put("sort", "new");
			}
		}
		dialog.submitAndDismiss();
	}
}
