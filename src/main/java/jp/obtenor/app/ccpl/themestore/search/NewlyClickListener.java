package jp.obtenor.app.ccpl.themestore.search;

import android.view.View;

class NewlyClickListener implements View.OnClickListener {
	final SortDialogFragment2 dialog;
	NewlyClickListener(SortDialogFragment2 dialog) {
	  this.dialog = dialog;
	}
	/**
	 * Sends "approved" instead of "new" when isCocoppa is set.
	 */
	public void onClick(View v) {
		dialog.applySort(dialog.isCocoppa ? "approved" : "new");
	}
}
