/*
 * Asks the store sort dialog to apply "approved" sorting when its isCocoppa flag is set, and "new"
 * otherwise.
 */
package jp.obtenor.app.ccpl.themestore.search;

import android.view.View;

class NewlyClickListener implements View.OnClickListener {
	final StoreSortDialogFragment dialog;
	NewlyClickListener(StoreSortDialogFragment dialog) {
	  this.dialog = dialog;
	}
	public void onClick(View v) {
		dialog.applySort(dialog.isCocoppa ? "approved" : "new");
	}
}
