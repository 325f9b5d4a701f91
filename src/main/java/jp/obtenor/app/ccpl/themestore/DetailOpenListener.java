/*
 * Builds a custom-scheme detail URI from the activity's homescreen hsId and opens it through
 * UriUtil with "default".
 */
package jp.obtenor.app.ccpl.themestore;

import android.view.View;

import jp.obtenor.app.ccpl.store.UriUtil;

/**
 * Opens the home screen's page in the companion app.
 */
class DetailOpenListener implements View.OnClickListener {
    final HomeScreenConfirmDialog dialog;

    DetailOpenListener(HomeScreenConfirmDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // hsId goes into the query string as it is, with no URI encoding.
        UriUtil.openUri(dialog.activity, "default",
                "cocoppa://cocoppa/hs_detail?id=" + dialog.activity.homescreen.hsId + "&clear_history=1");
    }
}
