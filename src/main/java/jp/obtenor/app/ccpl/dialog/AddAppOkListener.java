/*
 * Handles a tap on OK in the add-app completion dialog.
 */
package jp.obtenor.app.ccpl.dialog;

import android.view.View;
import android.widget.CheckBox;

class AddAppOkListener implements View.OnClickListener {
    final AddAppCompleteDialog fragment;
    final CheckBox checkBox;

    AddAppOkListener(AddAppCompleteDialog dialog, CheckBox checkBox) {
        this.fragment = dialog;
        this.checkBox = checkBox;
    }

    @Override
    public void onClick(View v) {
        // The saved flag is the inverse of the box: a checked box stores false for
        // key_show_add_app_warning, and an unchecked box stores true.
        this.fragment.prefs.edit().putBoolean("key_show_add_app_warning", !this.checkBox.isChecked()).apply();
        this.fragment.dismiss();
    }
}
