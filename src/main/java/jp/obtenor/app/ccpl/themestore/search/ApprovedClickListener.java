/*
 * Click handler that asks its owning sort dialog to switch to the approved sort order.
 */
package jp.obtenor.app.ccpl.themestore.search;

import android.view.View;

class ApprovedClickListener implements View.OnClickListener {

	ApprovedClickListener(SortDialogFragment instance) {
		owner = instance;
	}
	
	final SortDialogFragment owner;

	@Override
	public void onClick(View v) {
		owner.selectSort(SortListener.KEY_SORT_APPROVED);
	}

}
