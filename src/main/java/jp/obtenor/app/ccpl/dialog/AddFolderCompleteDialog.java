/*
 * Reuses the add-app completion layout for folders, then saves the checkbox choice and dismisses
 * through AddFolderOkListener.
 */
package jp.obtenor.app.ccpl.dialog;

import android.app.Dialog;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import jp.obtenor.app.widgets.R;

class AddFolderCompleteDialog extends BaseDialogFragment {
    final SetupIconDialog owner;
    final SharedPreferences prefs;

    AddFolderCompleteDialog(SetupIconDialog setupIconDialog, SharedPreferences sharedPreferences) {
        this.owner = setupIconDialog;
        this.prefs = sharedPreferences;
    }

    @Override
    public Dialog onCreateDialog(Bundle bundle) {
        Dialog onCreateDialog = super.onCreateDialog(bundle);
        // The layout is the app one; the description text is replaced with the folder tip and the
        // image is removed below.
        onCreateDialog.setContentView(R.layout.dialog_app_add_complete);
        ((TextView) onCreateDialog.findViewById(R.id.complete_des)).setText(R.string.folder_add_complete_tip);
        // GONE rather than INVISIBLE, so the hidden image takes up no room in the layout.
        onCreateDialog.findViewById(R.id.complete_img).setVisibility(View.GONE);
        CheckBox checkBox = (CheckBox) onCreateDialog.findViewById(R.id.checkbox);
        onCreateDialog.findViewById(R.id.btn_ok).setOnClickListener(new AddFolderOkListener(this, checkBox));
        return onCreateDialog;
    }
}
