/*
 * Flips the given checkbox each time the view it is attached to is clicked.
 */
package jp.obtenor.app.ccpl.dialog;

import android.view.View;
import android.widget.CheckBox;

class CheckBoxToggleListener implements View.OnClickListener {
    final ShortcutFinishDialog host;
    final CheckBox checkBox;

    CheckBoxToggleListener(ShortcutFinishDialog shortcutFinishDialog, CheckBox checkBox) {
        this.host = shortcutFinishDialog;
        this.checkBox = checkBox;
    }

    @Override
    public void onClick(View v) {
        // Each click inverts the current state, so two clicks leave the box as it was.
        this.checkBox.setChecked(!this.checkBox.isChecked());
    }
}
