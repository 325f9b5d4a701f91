/*
 * Passes a tap on the later label to the set-default dialog's callback as onLaterClicked, skipping
 * it while no callback is set.
 */
package jp.obtenor.app.ccpl.notification;

import android.view.View;

class SetDefaultLaterListener implements View.OnClickListener {

    final SetDefaultDialog dialog;

    SetDefaultLaterListener(SetDefaultDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        if (dialog.callback != null) {
            dialog.callback.onLaterClicked();
        }
    }
}
