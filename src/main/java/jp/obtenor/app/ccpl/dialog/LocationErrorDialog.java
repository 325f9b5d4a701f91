/*
 * Shows the weather location-error message in a dialog that cannot be cancelled. Its only way out
 * is the OK button, which LocationErrorClickListener handles.
 */
package jp.obtenor.app.ccpl.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.widget.TextView;

import jp.obtenor.app.widgets.R;

/**
 * 位置情報エラーのダイアログです.
 */
public class LocationErrorDialog extends BaseDialogFragment {

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        dialog.setContentView(R.layout.dialog_location_error);

        TextView text = (TextView) dialog.findViewById(R.id.text);
        text.setText(getString(R.string.location_error_weather));

        dialog.findViewById(R.id.btn_ok).setOnClickListener(new LocationErrorClickListener(this));

        // Outside touches and the back key are both disabled, so the dialog closes only through
        // OK, and that also finishes the activity.
        dialog.setCanceledOnTouchOutside(false);
        setCancelable(false);

        return dialog;
    }
}
