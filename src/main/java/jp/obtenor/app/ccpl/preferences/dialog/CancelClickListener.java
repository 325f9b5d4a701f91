/*
 * Closes the color picker without saving, and the dialog's onDismiss then puts the stored color
 * back on screen.
 */
package jp.obtenor.app.ccpl.preferences.dialog;

import android.view.View;

class CancelClickListener implements View.OnClickListener {
    final ColorPickerDialog dialog;
    CancelClickListener(ColorPickerDialog dialog){
        this.dialog = dialog;
    }
    public void onClick(View v) {
        dialog.dismiss();
    }
}
