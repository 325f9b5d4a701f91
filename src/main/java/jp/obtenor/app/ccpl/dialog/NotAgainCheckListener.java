/*
 * Stores the inverse of the checkbox state as the icon-update popup permission in ThemerPrefs, so
 * checking the box disallows the popup.
 */
package jp.obtenor.app.ccpl.dialog;

import android.widget.CheckBox;
import android.widget.CompoundButton;

import jp.obtenor.app.widgets.ThemerPrefs;

class NotAgainCheckListener implements CompoundButton.OnCheckedChangeListener {
    final ShortcutFinishDialog finishDialog;
    final CheckBox checkBox;

    NotAgainCheckListener(ShortcutFinishDialog finishDialog, CheckBox checkBox) {
        this.finishDialog = finishDialog;
        this.checkBox = checkBox;
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        // Reads the stored CheckBox rather than isChecked; in ShortcutFinishDialog both refer to
        // the same box.
        ThemerPrefs.setIconUpdatePopupAllowed(!checkBox.isChecked());
    }
}
