/*
 * Click handler that calls fabMenu.a(), then shows the search filter dialog seeded with the
 * activity's current query parameters and sends the result to FilterDialogResultListener.
 */
package jp.obtenor.app.ccpl.themestore.search;

import android.view.View;

class FilterDialogClickListener implements View.OnClickListener {

    final StoreListActivity activity;

    FilterDialogClickListener(StoreListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.fabMenu.a();
        SearchFloatDialogFragment.newInstance(activity.queryParams, new FilterDialogResultListener(this)).show(activity.getFragmentManager(), "dialog");
    }


}
