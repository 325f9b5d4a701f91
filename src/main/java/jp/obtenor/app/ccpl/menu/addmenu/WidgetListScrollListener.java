/*
 * Scroll listener that asks WidgetListFragment for the next page once the grid has been scrolled
 * to its last item. It reads the fragment's nextPage and pageNumber and keeps no state of its own.
 */
package jp.obtenor.app.ccpl.menu.addmenu;

import android.widget.AbsListView;

import jp.obtenor.app.ccpl.log.DebugLog;

class WidgetListScrollListener implements AbsListView.OnScrollListener {
	final WidgetListFragment parent;

	WidgetListScrollListener(WidgetListFragment parent) {
		this.parent = parent;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		DebugLog.log("WidgetListFragment", "onScroll totalItemCount="
				+ totalItemCount + "; firstVisibleItem=" + firstVisibleItem
				+ "; visibleItemCount=" + visibleItemCount + "; mNextPage="
				+ parent.nextPage + "; mPage=" + parent.pageNumber);
		// For example, with 22 items, first visible 15 and 7 visible, the end is reached. nextPage
		// 1 means the server has more, and pageNumber above 1 means a page of this search has
		// already arrived. Repeated calls during a load start nothing, because loadNextPage sends
		// no request while isLoading is set.
		if (totalItemCount != 0
				&& totalItemCount == firstVisibleItem + visibleItemCount
				&& parent.nextPage == 1 && parent.pageNumber > 1) {
			parent.loadNextPage();
		}
	}
}
