package jp.obtenor.app.ccpl.notification;

import android.view.View;

/**
 * Maps the see-now button to onPositive; does nothing without a callback.
 */
class UtilizationSeeNowListener implements View.OnClickListener {

    final UtilizationDialog dialog;

    UtilizationSeeNowListener(UtilizationDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        if (dialog.callback != null) {
            dialog.callback.onPositive();
        }
    }
}
