/*
 * Click handler that opens ColorPickerDialog over the OnOffActivity it was built with, switching
 * the picker into its status-bar mode through a boolean fragment argument.
 */
package jp.obtenor.app.ccpl.preferences.activity;

import android.os.Bundle;
import android.view.View;

import jp.obtenor.app.ccpl.preferences.dialog.ColorPickerDialog;

/**
 * Opens the colour picker for the fixed status bar colour.
 */
class ShowStatusBarDialogListener implements View.OnClickListener {
    final OnOffActivity activity;

    ShowStatusBarDialogListener(OnOffActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        ColorPickerDialog dialog = new ColorPickerDialog();
        Bundle extra = new Bundle();
        // The flag goes in the arguments, not a field, so it survives re-creation of the dialog,
        // and it must be set before show attaches the fragment.
        extra.putBoolean("key_is_statusbar", true);
        dialog.setArguments(extra);
        dialog.show(activity.getFragmentManager(), "dialog");
    }
}
