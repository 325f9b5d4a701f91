/*
 * Callback handed to the floating sort UI. When the user confirms, it replaces the fragment's
 * query, restarts paging and reloads.
 */
package jp.obtenor.app.ccpl.themestore;

import java.util.HashMap;

import jp.obtenor.app.ccpl.themestore.search.FloatSortCallback;
import jp.obtenor.app.ccpl.themestore.search.StoreListFragment;

/**
 * Applies sort parameters picked in the floating sort UI to a store list fragment, reloading its
 * results.
 */
class StoreTopSortResultListener implements FloatSortCallback {
	final StoreTopSortClickListener owner;
	final StoreListFragment fragment;

	StoreTopSortResultListener(final StoreTopSortClickListener owner,
			final StoreListFragment fragment) {
		this.owner = owner;
		this.fragment = fragment;
	}

	@Override
	public void onParamsSelected(HashMap<String, String> queryParams) {
		// Skipped while the fragment is detached, since loading needs a host activity.
		if (fragment.isAdded()) {
			// New parameters start a new result set, so paging restarts at the first page.
			fragment.page = 1;
			// The map is stored by reference and replaces the previous query outright; nothing is
			// merged in, so later pages read exactly these parameters.
			fragment.queryParams = queryParams;
			// Runs only after both fields are set, so the reload starts from page 1 with the new
			// parameters.
			fragment.loadPage();
		}
	}

}
