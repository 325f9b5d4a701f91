/*
 * Closes the owning ConfirmUseDialog when its cancel button is tapped, without applying the
 * material.
 */
package jp.obtenor.app.ccpl.themestore;

import android.view.View;

class CancelClickListener implements View.OnClickListener {

    final ConfirmUseDialog dialog;

    CancelClickListener(ConfirmUseDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
