package jp.obtenor.app.ccpl.menu.widgetmenu;

import android.widget.AbsListView;

/**
 * Asks for the next page of designs when the grid has been scrolled to its last item.
 */
class PagingScrollListener implements AbsListView.OnScrollListener {

    final WidgetDesignActivity activity;

    PagingScrollListener(WidgetDesignActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleIndex, int visibleItemCount, int totalCount) {
        // nextPage 0 means the server has no more; page 1 loads come from loadPage's callers.
        if (totalCount != 0 && totalCount == firstVisibleIndex + visibleItemCount
                && activity.nextPage != 0 && activity.page > 1) {
            activity.loadPage();
        }
    }
}
