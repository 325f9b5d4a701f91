/*
 * Sort callback that always reloads in place: the page goes back to 1, the chosen parameters
 * replace the query, and then isDialogShowing runs on the activity.
 */
package jp.obtenor.app.ccpl.themestore.search;

import java.util.HashMap;

class FilterRefreshListener implements FloatSortCallback {
    final StoreListActivity activity;

    FilterRefreshListener(StoreListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onParamsSelected(HashMap<String, String> params) {
        activity.page = 1;
        activity.queryParams = params;
        activity.isDialogShowing();
    }
}
