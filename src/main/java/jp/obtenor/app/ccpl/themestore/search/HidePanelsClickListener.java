/*
 * Click handler for the keyword field that collapses both the app and color panels of
 * SearchDialogFragment and leaves any selections as they are.
 */
package jp.obtenor.app.ccpl.themestore.search;

import android.view.View;

class HidePanelsClickListener implements View.OnClickListener {
    final SearchDialogFragment dialog;

    HidePanelsClickListener(SearchDialogFragment searchdialogfragment) {
        dialog = searchdialogfragment;
    }

    @Override
    public void onClick(View v) {
        dialog.hideAppPanel();
        dialog.hideColorPanel();
    }
}
