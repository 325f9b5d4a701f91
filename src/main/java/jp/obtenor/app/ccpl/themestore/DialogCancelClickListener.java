/*
 * Cancel-button handler for WidgetUseConfirmDialog: a click only dismisses the dialog and leaves
 * the detail screen's state untouched.
 */
package jp.obtenor.app.ccpl.themestore;

import android.view.View;

class DialogCancelClickListener implements View.OnClickListener {
    final WidgetUseConfirmDialog dialog;

    DialogCancelClickListener(WidgetUseConfirmDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
