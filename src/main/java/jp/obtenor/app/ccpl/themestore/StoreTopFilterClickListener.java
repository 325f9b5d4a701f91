/*
 * Opens the filter dialog for the list fragment at the pager's current position. It passes the
 * fragment's query parameters to the dialog, and SearchFilterResultCallback receives the result.
 */
package jp.obtenor.app.ccpl.themestore;

import android.view.View;

import java.util.HashMap;

import jp.obtenor.app.ccpl.themestore.search.StoreListFragment;
import jp.obtenor.app.ccpl.themestore.search.UserFloatDialogFragment;

class StoreTopFilterClickListener implements View.OnClickListener {
	final StoreTopActivity activity;

	StoreTopFilterClickListener(StoreTopActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// actionsMenu is used without a null check here, so it must exist before this listener
		// fires.
		activity.actionsMenu.collapse();
		StoreListFragment fragment = (StoreListFragment) activity.pagerAdapter
				.instantiateItem(activity.viewPager, activity.viewPager.getCurrentItem());
		// The same map goes to both the dialog and SearchFilterResultCallback, which later checks
		// its is_cocoppa entry.
		HashMap<String, String> params = fragment.queryParams;
		UserFloatDialogFragment
				.newInstance(
						params,
						new SearchFilterResultCallback(this,
								fragment, params)).show(
						activity.getFragmentManager(),
						"dialog");
	}
}
