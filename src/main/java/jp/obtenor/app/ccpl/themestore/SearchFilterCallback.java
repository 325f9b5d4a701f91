/*
 * Receives the parameters chosen in the search dialog opened by StoreTopSearchClickListener, then
 * starts StoreListActivity as a new search with them.
 */
package jp.obtenor.app.ccpl.themestore;

import java.util.HashMap;

import jp.obtenor.app.ccpl.themestore.search.SortSelectListener;
import jp.obtenor.app.ccpl.themestore.search.StoreListActivity;
import jp.obtenor.app.ccpl.themestore.search.StoreListFragment;

class SearchFilterCallback implements SortSelectListener {
	private final StoreTopSearchClickListener outer;
	private final StoreListFragment fragment;

	SearchFilterCallback(StoreTopSearchClickListener outer,
			StoreListFragment fragment) {
		this.outer = outer;
		this.fragment = fragment;
	}

	@Override
	public void onParamsSelected(HashMap<String, String> params) {
		// Drops the result if the fragment has been detached since the dialog opened.
		if (!fragment.isAdded()) {
			return;
		}
		// The "is_like" and "is_download" entries are removed from the map itself before it is
		// passed on.
		params.remove("is_like");
		params.remove("is_download");
		outer.activity.startActivity(StoreListActivity.newSearchIntent(
				outer.activity, params));
	}
}
