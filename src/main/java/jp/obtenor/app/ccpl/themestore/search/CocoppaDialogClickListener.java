/*
 * Click handler that calls fabMenu.a(), then opens the user filter dialog seeded with the
 * activity's current query parameters and sends the chosen parameters to
 * CocoppaDialogResultListener.
 */
package jp.obtenor.app.ccpl.themestore.search;

import android.view.View;

class CocoppaDialogClickListener implements View.OnClickListener {

    final StoreListActivity activity;

    CocoppaDialogClickListener(StoreListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.fabMenu.a();
        UserFloatDialogFragment.newInstance(activity.queryParams, new CocoppaDialogResultListener(this)).show(activity.getFragmentManager(), "dialog");
    }
}
