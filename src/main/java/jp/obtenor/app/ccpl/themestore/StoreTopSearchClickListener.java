/*
 * Collapses the actions menu and opens the search dialog seeded with the current pager fragment's
 * query parameters. SearchFilterCallback handles the result and starts a new StoreListActivity
 * search.
 */
package jp.obtenor.app.ccpl.themestore;

import android.view.View;

import jp.obtenor.app.ccpl.themestore.search.SearchFloatDialogFragment;
import jp.obtenor.app.ccpl.themestore.search.StoreListFragment;

class StoreTopSearchClickListener implements View.OnClickListener {
	final StoreTopActivity activity;

	StoreTopSearchClickListener(StoreTopActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.actionsMenu.collapse();
		StoreListFragment fragment = (StoreListFragment) activity.pagerAdapter
				.instantiateItem(activity.viewPager, activity.viewPager.getCurrentItem());
		// Uses the tag "dialog", the same tag the filter and sort dialogs use.
		SearchFloatDialogFragment.newInstance(
				fragment.queryParams,
				new SearchFilterCallback(this,
						fragment)).show(
				activity.getFragmentManager(),
				"dialog");
	}
}
