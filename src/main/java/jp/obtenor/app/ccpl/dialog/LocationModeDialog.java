/*
 * Asks the user to change the location mode. OK is handled by LocationSettingsClickListener, which
 * opens the system location settings.
 */
package jp.obtenor.app.ccpl.dialog;

import android.app.Dialog;
import android.os.Bundle;

import jp.obtenor.app.widgets.R;

/**
 * HighAccuracy位置情報の許可ダイアログです.
 */
public class LocationModeDialog extends BaseDialogFragment {

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        dialog.setContentView(R.layout.dialog_set_location_mode);

        dialog.findViewById(R.id.btn_ok).setOnClickListener(new LocationSettingsClickListener(this));

        // Only outside touches are blocked here; the fragment's cancelable setting is left as it
        // is.
        dialog.setCanceledOnTouchOutside(false);

        return dialog;
    }
}
