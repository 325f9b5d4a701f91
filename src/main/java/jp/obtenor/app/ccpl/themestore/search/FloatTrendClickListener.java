/*
 * Selects the "trend" sort in the sort dialog's params and submits it; if "trend" is already the
 * current sort, the dialog just closes.
 */
package jp.obtenor.app.ccpl.themestore.search;

import android.view.View;

class FloatTrendClickListener implements View.OnClickListener {
	final SortFloatDialogFragment dialog;
	FloatTrendClickListener(SortFloatDialogFragment dialog) {
	  this.dialog = dialog;
	}
	public void onClick(View v) {
		if (!dialog.params.containsKey("sort")) {
			dialog.params.put("sort", "trend");
		} else {
			if (dialog.params.get("sort").equals("trend")) {
				// Returning here skips submitAndDismiss, so the callback never receives an
				// unchanged sort.
				dialog.dismiss();
				return;
			} else {
				dialog.params.put("sort", "trend");
			}
		}
		dialog.submitAndDismiss();
	}
}
