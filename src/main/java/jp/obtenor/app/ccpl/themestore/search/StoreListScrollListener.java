/*
 * Loads the next page when the grid's last item becomes visible. The fragment loads the first page
 * itself, so this fires only after a page has been appended (page > 1) and while the server
 * reports more pages (nextPage 1). The fragment's loading flag blocks duplicate requests from
 * repeated scroll events.
 */
package jp.obtenor.app.ccpl.themestore.search;

import android.widget.AbsListView;

import jp.obtenor.app.ccpl.log.DebugLog;

class StoreListScrollListener implements AbsListView.OnScrollListener {

    final StoreListFragment fragment;

    StoreListScrollListener(StoreListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {

    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        DebugLog.log(
                "StoreListFragment",
                "onScroll totalItemCount=" + totalItemCount + "; firstVisibleItem=" + firstVisibleItem
                        + "; visibleItemCount=" + visibleItemCount + "; mNextPage=" + fragment.nextPage + "; mPage="
                        + fragment.page);

        if (totalItemCount != 0 && (totalItemCount == firstVisibleItem + visibleItemCount)) {
            // when scrolled to bottom.
            if (fragment.nextPage == 1 && fragment.page > 1) { // FirstPage는 수동으로 로드
                fragment.loadPage();
            }
        }
    }
}
