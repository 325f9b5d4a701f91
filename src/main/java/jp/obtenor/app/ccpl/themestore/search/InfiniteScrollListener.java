/*
 * Starts the next load on CocoPPaListActivity through isDialogShowing when the list is scrolled to
 * its last item and hasMore is 1.
 */
package jp.obtenor.app.ccpl.themestore.search;

import android.widget.AbsListView;

class InfiniteScrollListener implements AbsListView.OnScrollListener {

    final CocoPPaListActivity activity;

    InfiniteScrollListener(CocoPPaListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {

    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
            int totalItemCount) {

        // Example: first 10, visible 5 and total 15 reach the end and fire. A total of 0 never
        // fires, so an empty list starts no load.
        if (totalItemCount != 0 && totalItemCount == (firstVisibleItem + visibleItemCount)
                && activity.hasMore == 1) {
            activity.isDialogShowing();
        }
    
    }
}
