/*
 * Passes a tap on the later label to the utilization dialog's callback as onNegative, skipping it
 * while none is set.
 */
package jp.obtenor.app.ccpl.notification;

import android.view.View;

class UtilizationLaterListener implements View.OnClickListener {

    final UtilizationDialog dialog;

    UtilizationLaterListener(UtilizationDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        if (dialog.callback != null) {
            dialog.callback.onNegative();
        }
    }
}
