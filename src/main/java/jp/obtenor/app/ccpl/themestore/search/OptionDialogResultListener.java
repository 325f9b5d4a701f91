/*
 * Applies the chosen sort parameters in place. fabMenu.a() is called again, the page resets to 1,
 * the parameters replace the query, and isDialogShowing runs.
 */
package jp.obtenor.app.ccpl.themestore.search;

import java.util.HashMap;

class OptionDialogResultListener implements FloatSortCallback {

    final OptionDialogClickListener parent;

    OptionDialogResultListener(OptionDialogClickListener parent) {
        this.parent = parent;
    }

    @Override
    public void onParamsSelected(HashMap<String, String> params) {
        parent.activity.fabMenu.a();
        parent.activity.page = 1;
        parent.activity.queryParams = params;
        parent.activity.isDialogShowing();
    }
}
