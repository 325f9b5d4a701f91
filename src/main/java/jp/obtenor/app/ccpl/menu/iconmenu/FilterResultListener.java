/*
 * Applies the parameters chosen in the filter dialog. It replaces the fragment's search map, syncs
 * its app action, and restarts loading from page one.
 */
package jp.obtenor.app.ccpl.menu.iconmenu;

import java.util.HashMap;

import jp.obtenor.app.ccpl.themestore.search.SortSelectListener;

class FilterResultListener implements SortSelectListener {
	final FilterClickListener filterClickListener;
	FilterResultListener(FilterClickListener filterClickListener) {
		this.filterClickListener = filterClickListener;
	}

	@Override
	public void onParamsSelected(HashMap<String, String> sortParams) {
		// A result that arrives after the fragment was detached is ignored.
		if (!filterClickListener.fragment.isAdded()) return;
		filterClickListener.fragment.searchParams = sortParams;
		// Without an app_action key the action becomes empty, so loadMaterials skips filling
		// app_id and app_name from it.
		if (!filterClickListener.fragment.searchParams.containsKey("app_action")) {
			filterClickListener.fragment.appAction = "";
		} else {
			filterClickListener.fragment.appAction = filterClickListener.fragment.searchParams.get("app_action");
		}
		filterClickListener.fragment.page = 1;
		filterClickListener.fragment.loadMaterials();
	}
}
