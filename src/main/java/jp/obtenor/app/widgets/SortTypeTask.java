/*
 * Sets a new sort type on the fragment, applies it to the app list, then sends refresh message 0
 * to the UI handler.
 */
package jp.obtenor.app.widgets;

class SortTypeTask implements Runnable {
	final AllAppsFragment fragment;
	
	final int sortType;
	
	SortTypeTask(AllAppsFragment fragment, int sortType) {
		this.fragment = fragment;
		this.sortType = sortType;
	}
	
	@Override
	public void run() {
		fragment.sortingType = sortType;
		fragment.applySortingType();
	    fragment.uiHandler.sendEmptyMessage(0);
	}
}
