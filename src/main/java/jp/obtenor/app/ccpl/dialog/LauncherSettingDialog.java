/*
 * Shows a launcher-setting notice whose OK button opens settings through SettingsClickListener;
 * BaseDialogFragment builds the dialog, and touches outside it do not dismiss it.
 */
package jp.obtenor.app.ccpl.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;

import jp.obtenor.app.widgets.R;

public class LauncherSettingDialog extends BaseDialogFragment {
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        dialog.setContentView(R.layout.dialog_launcher_setting);

        View view = dialog.findViewById(R.id.btn_ok);
        view.setOnClickListener(new SettingsClickListener(this));

        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }
}
