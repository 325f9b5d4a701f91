/*
 * Shows the first-run prompt to set the app as the default home, with a layout chosen by whether
 * home settings can be opened, and an optional title from the key_title argument.
 */
package jp.obtenor.app.ccpl.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.widget.TextView;

import jp.obtenor.app.widgets.R;
import jp.obtenor.app.ccpl.util.DeviceUtils;

public class SetDefaultDialogFragment extends BaseDialogFragment {



    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);

        // DeviceUtils.canOpenHomeSettings picks between the two layouts, so both must define
        // btn_ok.
        dialog.setContentView(DeviceUtils.canOpenHomeSettings() ? R.layout.dialog_first_set_default_lolipop : R.layout.dialog_first_set_default);

        try {
            // Without a key_title argument, or without a title view in the layout, the layout's
            // own title stays.
            if (getArguments() != null && getArguments().getString("key_title") != null) {
                TextView titleView = (TextView) dialog.findViewById(R.id.title);
                if (titleView != null) {
                    titleView.setText(getArguments().getString("key_title"));

                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        dialog.findViewById(R.id.btn_ok).setOnClickListener(new SetDefaultClickListener(this));

        // Touching outside does not close the dialog.
        dialog.setCanceledOnTouchOutside(false);

        return dialog;

    }


}
