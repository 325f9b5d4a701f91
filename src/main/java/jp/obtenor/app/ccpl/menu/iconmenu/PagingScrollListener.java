/*
 * Loads the next page of materials when the list is scrolled to its end, but only while the
 * fragment has more pages and page is above 1.
 */
package jp.obtenor.app.ccpl.menu.iconmenu;

import android.widget.AbsListView;

class PagingScrollListener implements AbsListView.OnScrollListener {

    final IconMaterialFragment owner;

    PagingScrollListener(IconMaterialFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        switch (scrollState) {
            default:
                return;
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleIndex,
            int visibleItemCount, int totalCount) {
        // For example, 30 items, first visible index 24 and 6 visible give 30, which triggers a
        // load. An empty list never triggers one. page set to 1 by the search callbacks does not
        // trigger here.
        if (totalCount != 0 && totalCount == firstVisibleIndex + visibleItemCount) {

            if (owner.hasMore == 1 && owner.page > 1) {
                owner.loadMaterials();
            }
        }
    }
};
