/*
 * Replaces the fragment's search parameters with those chosen in the sort dialog and reloads from
 * page one. A result arriving after detachment is ignored.
 */
package jp.obtenor.app.ccpl.menu.iconmenu;

import java.util.HashMap;

import jp.obtenor.app.ccpl.themestore.search.FloatSortCallback;

class SortResultListener implements FloatSortCallback {
	final SortClickListener sortClickListener;
	SortResultListener(SortClickListener sortClickListener) {
		this.sortClickListener = sortClickListener;
	}

	@Override
	public void onParamsSelected(HashMap<String, String> sortParams) {
		if (!sortClickListener.fragment.isAdded()) return;
		// Unlike the filter result, app_action is not re-read here, so the fragment keeps its
		// previous action.
		sortClickListener.fragment.page = 1;
		sortClickListener.fragment.searchParams = sortParams;
		sortClickListener.fragment.loadMaterials();
	}
}
