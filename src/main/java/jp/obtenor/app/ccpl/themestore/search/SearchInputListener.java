/*
 * Restarts the activity's list for a newly chosen sort order: page goes back to 1 and hasMore to
 * 1, then the items are cleared and the adapter refreshed before isDialogShowing runs.
 */
package jp.obtenor.app.ccpl.themestore.search;

import android.view.View;

class SearchInputListener implements SortListener {
    final CocoPPaListActivity activity;

    SearchInputListener(CocoPPaListActivity cocoppa) {
        activity = cocoppa;
    }

    @Override
    public void onSortSelected(String s) {
        activity.footerLayout.setVisibility(View.VISIBLE);
        activity.sortOrder = s;
        activity.page = 1;
        activity.hasMore = 1;
        activity.materials.clear();
        activity.adapter.notifyDataSetChanged();

        activity.isDialogShowing();
    }
}
