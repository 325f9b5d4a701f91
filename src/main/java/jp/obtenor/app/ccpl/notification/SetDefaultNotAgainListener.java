/*
 * Makes the opt-out label toggle the set-default checkbox; the resulting state change fires the
 * box's listener, which saves the preference.
 */
package jp.obtenor.app.ccpl.notification;

import android.view.View;
import android.widget.CheckBox;

class SetDefaultNotAgainListener implements View.OnClickListener {

    final SetDefaultDialog dialog;
    final CheckBox checkBox;
    SetDefaultNotAgainListener(SetDefaultDialog dialog, CheckBox cb) {
        this.dialog = dialog;
        this.checkBox = cb;
    }

    @Override
    public void onClick(View v) {
        checkBox.setChecked(!checkBox.isChecked());
    }
}
