/*
 * Collapses the actions menu and opens the sort dialog for the list fragment at the pager's
 * current position; StoreTopSortResultListener handles the chosen sort.
 */
package jp.obtenor.app.ccpl.themestore;

import android.view.View;

import jp.obtenor.app.ccpl.themestore.search.SortFloatDialogFragment;
import jp.obtenor.app.ccpl.themestore.search.StoreListFragment;

class StoreTopSortClickListener implements View.OnClickListener {
	final StoreTopActivity activity;

	StoreTopSortClickListener(StoreTopActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// Unlike StoreTopClickListener, this collapses without a null or expanded check, so
		// actionsMenu must exist when the listener fires.
		activity.actionsMenu.collapse();
		StoreListFragment fragment = (StoreListFragment) activity.pagerAdapter
				.instantiateItem(activity.viewPager, activity.viewPager.getCurrentItem());
		// Seeded with the fragment's query params. StoreTopSortResultListener receives this listener and the
		// fragment.
		SortFloatDialogFragment.newInstance(
				fragment.queryParams,
				new StoreTopSortResultListener(this,
						fragment)).show(
				activity.getFragmentManager(),
				"dialog");
	}
}
