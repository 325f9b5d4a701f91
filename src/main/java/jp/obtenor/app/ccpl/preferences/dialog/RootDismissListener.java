/*
 * Dismisses the color picker when the area around the panel is tapped, and nothing is saved.
 */
package jp.obtenor.app.ccpl.preferences.dialog;

import android.view.View;

class RootDismissListener implements View.OnClickListener {
    final ColorPickerDialog dialog;
    RootDismissListener(ColorPickerDialog dialog) {
        this.dialog = dialog;
    }
    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
