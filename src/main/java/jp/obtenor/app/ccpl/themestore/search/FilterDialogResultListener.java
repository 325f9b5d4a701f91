/*
 * Receives the search dialog's choice through the click listener that opened it. In direct mode it
 * reloads in place from page 1; otherwise it starts a new search activity with the chosen
 * parameters.
 */
package jp.obtenor.app.ccpl.themestore.search;

import java.util.HashMap;

class FilterDialogResultListener implements SortSelectListener {

    final FilterDialogClickListener parent;

    FilterDialogResultListener(FilterDialogClickListener parent) {
        this.parent = parent;
    }

    @Override
    public void onParamsSelected(HashMap<String, String> params) {
        if (parent.activity.isDirect) {
            parent.activity.page = 1;
            parent.activity.queryParams = params;
            parent.activity.isDialogShowing();
        } else {
            parent.activity.startActivity(StoreListActivity.newSearchIntent(parent.activity, params));
        }
    }
}
