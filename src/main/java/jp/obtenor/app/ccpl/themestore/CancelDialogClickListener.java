/*
 * Closes the icon confirm dialog without applying anything; the clicked view is not used.
 */
package jp.obtenor.app.ccpl.themestore;

import android.view.View;

class CancelDialogClickListener implements View.OnClickListener {
    final IconConfirmDialog dialog;

    CancelDialogClickListener(IconConfirmDialog confirmDialog) {
        dialog = confirmDialog;
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();
    }
}
