/*
 * Passes the tapped view and 1 to showOverflowPopup. The title tap passes 0 for the group list.
 */
package jp.obtenor.app.widgets;

import android.view.View;

/**
 * Tap on the drawer's sort button: drops down the sort orders of the current page.
 */
class SearchResultCallback implements View.OnClickListener {
	final AppDrawHeader header;

	SearchResultCallback(AppDrawHeader header) {
		this.header = header;
	}

	@Override
	public void onClick(View v) {
		header.showOverflowPopup(v, 1);
	}
}
