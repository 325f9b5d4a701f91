package jp.obtenor.app.ccpl.preferences.dialog;

import android.view.View;

/**
 * Swallows clicks on the dialog body so they do not reach the dismissing root.
 */
class EmptyClickListener implements View.OnClickListener {
    final ColorPickerDialog dialog;
    EmptyClickListener(ColorPickerDialog dialog) {
        this.dialog = dialog;
    }
    /**
     * Left empty on purpose. Having a listener makes the body take the tap instead of the root.
     */
    @Override
    public void onClick(View v) {
    }
}
