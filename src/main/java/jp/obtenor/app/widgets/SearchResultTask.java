/*
 * Only sends empty message 1 to the fragment's uiHandler, so showing the grid happens on that
 * handler's thread.
 */
package jp.obtenor.app.widgets;

/**
 * Posted when filteredApps holds a new keyword result: message 1 shows the search grid.
 */
class SearchResultTask implements Runnable {
	final AllAppsFragment fragment;

	SearchResultTask(AllAppsFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void run() {
		fragment.uiHandler.sendEmptyMessage(1);
	}
}
