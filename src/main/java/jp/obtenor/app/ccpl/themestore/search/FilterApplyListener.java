/*
 * Applies sort or filter parameters. In direct mode the activity resets to page 1, takes the new
 * parameters and calls isDialogShowing; otherwise a fresh search activity starts from
 * newSearchIntent.
 */
package jp.obtenor.app.ccpl.themestore.search;

import java.util.HashMap;

class FilterApplyListener implements SortSelectListener {

    final StoreListActivity activity;

    FilterApplyListener(StoreListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onParamsSelected(HashMap<String, String> params) {

        if (activity.isDirect) {
            activity.page = 1;
            activity.queryParams = params;
            activity.isDialogShowing();
        } else {
            activity.startActivity(StoreListActivity.newSearchIntent(activity, params));
        }
    }
}
