/*
 * Dismisses the UseMaterialDialog on click, but only while the fragment is added, so a late click
 * on a detached fragment does nothing.
 */
package jp.obtenor.app.ccpl.themestore.search;

import android.view.View;

// Cancel button of the material confirmation dialog.
class UseMaterialCancelListener implements View.OnClickListener {

    final UseMaterialDialog dialog;

    UseMaterialCancelListener(UseMaterialDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        if (dialog.isAdded()) {
            dialog.dismiss();
        }
    }

}
