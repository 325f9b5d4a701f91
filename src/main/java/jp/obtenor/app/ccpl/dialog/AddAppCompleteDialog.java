/*
 * Builds the dialog shown after an app is added. Its OK button gets a listener that stores the
 * checkbox choice in the preferences held here and then dismisses the dialog.
 */
package jp.obtenor.app.ccpl.dialog;

import android.app.Dialog;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.widget.CheckBox;

import jp.obtenor.app.widgets.R;

class AddAppCompleteDialog extends BaseDialogFragment {
    final SetupIconDialog owner;
    final SharedPreferences prefs;

    AddAppCompleteDialog(SetupIconDialog setupIconDialog, SharedPreferences sharedPreferences) {
        this.owner = setupIconDialog;
        this.prefs = sharedPreferences;
    }

    @Override
    public Dialog onCreateDialog(Bundle bundle) {
        Dialog onCreateDialog = super.onCreateDialog(bundle);
        onCreateDialog.setContentView(R.layout.dialog_app_add_complete);
        CheckBox checkBox = (CheckBox) onCreateDialog.findViewById(R.id.checkbox);
        // The checkbox is passed to the listener as a reference, so its state is read when OK is
        // tapped rather than when the dialog is built.
        onCreateDialog.findViewById(R.id.btn_ok).setOnClickListener(new AddAppOkListener(this, checkBox));
        return onCreateDialog;
    }
}
