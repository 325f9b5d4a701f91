/*
 * Receives the filter dialog's chosen parameters and restarts the widget list with them. The new
 * map replaces the fragment's searchParams entirely.
 */
package jp.obtenor.app.ccpl.menu.addmenu;

import java.util.HashMap;

import jp.obtenor.app.ccpl.themestore.search.SortSelectListener;

class FunnelSearchCallback implements SortSelectListener {
	final FunnelClickListener parent;

	FunnelSearchCallback(FunnelClickListener parent) {
		this.parent = parent;
	}

	@Override
	public void onParamsSelected(HashMap<String, String> params) {
		parent.parent.searchParams = params;
		// Setting page 1 makes loadNextPage clear the current results before it requests.
		parent.parent.pageNumber = 1;
		parent.parent.loadNextPage();
	}
}
