/*
 * Click handler that asks its owning sort dialog to switch to the recommended sort order.
 */
package jp.obtenor.app.ccpl.themestore.search;

import android.view.View;

class RecommendedClickListener implements View.OnClickListener {
	RecommendedClickListener(SortDialogFragment instance) {
		owner = instance;
	}

	final SortDialogFragment owner;

	@Override
	public void onClick(View v) {
		owner.selectSort(SortListener.KEY_SORT_RECOMMENDED);
	}

}
