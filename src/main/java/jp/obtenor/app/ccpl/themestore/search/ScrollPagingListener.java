/*
 * Watches a list's scroll position. When the last row comes into view, it checks the activity's
 * paging fields before acting.
 */
package jp.obtenor.app.ccpl.themestore.search;

import android.widget.AbsListView;

/**
 * Loads the list's next page when its last row shows and the server reported more (nextpage 1).
 * Page 1 is loaded by the activity itself; its loading flag absorbs repeated scroll events.
 */
class ScrollPagingListener implements AbsListView.OnScrollListener {

    final StoreListActivity activity;

    ScrollPagingListener(StoreListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // The last row is visible when first plus visible equals total, for example 10 + 5 = 15.
        // The zero check skips an empty adapter.
        if (totalItemCount != 0 && totalItemCount == firstVisibleItem + visibleItemCount) {
            if (activity.nextPage == 1 && activity.page > 1) {
                activity.isDialogShowing();
            }
        }
    }
}
