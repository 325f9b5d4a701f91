/*
 * Receives the sort dialog's chosen parameters and restarts the widget list with them from page 1.
 */
package jp.obtenor.app.ccpl.menu.addmenu;

import java.util.HashMap;

import jp.obtenor.app.ccpl.themestore.search.FloatSortCallback;

class SortSearchCallback implements FloatSortCallback {
	final SortClickListener parent;

	SortSearchCallback(SortClickListener parent) {
		this.parent = parent;
	}

	@Override
	public void onParamsSelected(HashMap<String, String> params) {
		parent.parent.pageNumber = 1;
		// The new map replaces the fragment's searchParams entirely.
		parent.parent.searchParams = params;
		parent.parent.loadNextPage();
	}
}
