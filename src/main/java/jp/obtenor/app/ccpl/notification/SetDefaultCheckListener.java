/*
 * Saves the set-default popup opt-out whenever the dialog's checkbox changes state.
 */
package jp.obtenor.app.ccpl.notification;

import android.widget.CheckBox;
import android.widget.CompoundButton;

import jp.obtenor.app.widgets.ThemerPrefs;

class SetDefaultCheckListener implements CheckBox.OnCheckedChangeListener {

    final SetDefaultDialog dialog;
    final CheckBox checkBox;
    SetDefaultCheckListener(SetDefaultDialog dialog, CheckBox cb) {
        this.dialog = dialog;
        this.checkBox = cb;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Stores the inverse of the box: checked turns future popups off, and unchecked allows
        // them again.
        ThemerPrefs.setSetDefaultPopupAllowed(!checkBox.isChecked());
    }
}
