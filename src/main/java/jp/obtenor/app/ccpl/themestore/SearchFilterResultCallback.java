/*
 * Applies the parameters chosen in the filter dialog opened by StoreTopFilterClickListener,
 * provided the list fragment is still attached.
 */
package jp.obtenor.app.ccpl.themestore;

import java.util.HashMap;

import jp.obtenor.app.ccpl.themestore.search.StoreListFragment;
import jp.obtenor.app.ccpl.themestore.search.UserFloatCallback;

class SearchFilterResultCallback implements UserFloatCallback {
	private final StoreTopFilterClickListener outer;
	private final StoreListFragment fragment;
	private final HashMap map;

	SearchFilterResultCallback(StoreTopFilterClickListener outer,
			StoreListFragment fragment, HashMap params) {
		this.outer = outer;
		this.fragment = fragment;
		map = params;
	}

	@Override
	public void onParamsSelected(HashMap<String, String> newParams) {
		if (!fragment.isAdded()) {
			return;
		}
		// The map holds the fragment's parameters from when the dialog opened. If its is_cocoppa
		// entry is "1", the result goes to openStoreList. Otherwise the fragment restarts at page
		// 1 with the new parameters and reloads.
		if (map.containsKey("is_cocoppa") &&
				map.get("is_cocoppa").equals("1")) {
			outer.activity.openStoreList(newParams);
		} else {
			fragment.page = 1;
			fragment.queryParams = newParams;
			fragment.loadPage();
		}
	}
}
