/*
 * Sets searchKey before filterApps, so the fragment sees the key that the filter runs for. Both
 * run on whichever thread runs this task.
 */
package jp.obtenor.app.widgets;

/**
 * Worker-thread keyword search of the drawer: stores the key and filters the apps by it.
 */
class ThemeLoadTask implements Runnable {
	final AllAppsFragment fragment;
	final String key;

	ThemeLoadTask(AllAppsFragment fragment, String key) {
		this.fragment = fragment;
		this.key = key;
	}

	@Override
	public void run() {
		fragment.searchKey = key;
		fragment.filterApps(key);
	}
}
