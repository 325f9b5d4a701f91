/*
 * Handles a tap on OK in the folder completion dialog.
 */
package jp.obtenor.app.ccpl.dialog;

import android.view.View;
import android.widget.CheckBox;

class AddFolderOkListener implements View.OnClickListener {
    final AddFolderCompleteDialog fragment;
    final CheckBox checkBox;

    AddFolderOkListener(AddFolderCompleteDialog dialog, CheckBox checkBox) {
        this.fragment = dialog;
        this.checkBox = checkBox;
    }

    @Override
    public void onClick(View v) {
        // A checked box stores false for key_show_add_folder_warning, and an unchecked box stores
        // true.
        this.fragment.prefs.edit().putBoolean("key_show_add_folder_warning", !this.checkBox.isChecked()).apply();
        this.fragment.dismiss();
    }
}
