/*
 * Holds a rebuilt list. When run, it stores that list in the fragment and tells the adapter, so
 * the grid reads the new list.
 */
package jp.obtenor.app.widgets;

import java.util.ArrayList;

/**
 * Runs on the fragment's main handler after displayItems was rebuilt: puts the new list in place
 * and redraws the grid.
 */
class ReflowTask implements Runnable {
	final AllAppsFragment fragment;
	final ArrayList<AppListItem> displayItems;

	ReflowTask(AllAppsFragment fragment, ArrayList<AppListItem> displayItems) {
		this.fragment = fragment;
		this.displayItems = displayItems;
	}

	@Override
	public void run() {
		fragment.displayItems = displayItems;
		// With no adapter yet, only the field is set.
		if (fragment.adapter != null) {
			fragment.adapter.notifyDataSetChanged();
		}
	}
}
