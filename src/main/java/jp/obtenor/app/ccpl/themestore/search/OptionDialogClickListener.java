/*
 * Click handler that calls fabMenu.a(), then shows the sort dialog seeded with the current query
 * parameters and sends the result to OptionDialogResultListener.
 */
package jp.obtenor.app.ccpl.themestore.search;

import android.view.View;

class OptionDialogClickListener implements View.OnClickListener {

    final StoreListActivity activity;

    OptionDialogClickListener(StoreListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.fabMenu.a();
        SortFloatDialogFragment.newInstance(activity.queryParams, new OptionDialogResultListener(this)).show(activity.getFragmentManager(), "dialog");
    }
}
