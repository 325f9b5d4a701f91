/*
 * Starts loading the next page of themes when the grid is scrolled to its end. It only calls back
 * into SelectThemeActivity and keeps no state of its own.
 */
package jp.obtenor.app.ccpl.tutorial;

import android.widget.AbsListView;

/**
 * Loads the next page of first themes once the last item of the grid is visible, while the
 * server reports a next page.
 */
class GridScrollListener implements AbsListView.OnScrollListener {
    final SelectThemeActivity activity;

    GridScrollListener(SelectThemeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // loadThemes ignores the call while a page is still loading.
        if (totalItemCount != 0 && firstVisibleItem + visibleItemCount == totalItemCount && activity.nextPage != 0) {
            activity.loadThemes();
        }
    }
}
