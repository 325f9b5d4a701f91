/*
 * Passes a tap on the OK button to the set-default dialog's callback as onOkClicked, if one is
 * set.
 */
package jp.obtenor.app.ccpl.notification;

import android.view.View;

class SetDefaultOkListener implements View.OnClickListener {

    final SetDefaultDialog dialog;

    SetDefaultOkListener(SetDefaultDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        if (dialog.callback != null) {
            dialog.callback.onOkClicked();
        }
    }
}
