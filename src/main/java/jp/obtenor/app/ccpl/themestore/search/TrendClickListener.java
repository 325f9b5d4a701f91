/*
 * Asks the store sort dialog to apply "recommended" sorting when its isCocoppa flag is set, and
 * "trend" otherwise.
 */
package jp.obtenor.app.ccpl.themestore.search;

import android.view.View;

class TrendClickListener implements View.OnClickListener {
	final StoreSortDialogFragment dialog;
	TrendClickListener(StoreSortDialogFragment dialog) {
	  this.dialog = dialog;
	}
	public void onClick(View v) {
		dialog.applySort(dialog.isCocoppa ? "recommended" : "trend");
	}
}
