package jp.obtenor.app.ccpl.preferences.dialog;

import android.view.View;

/**
 * Dismisses the given dialog on any click and holds no other state.
 * A tap on the root area dismisses without saving.
 */
class DismissOnClickListener implements View.OnClickListener {
    final IconTextSizeDialog dialog;

    DismissOnClickListener(IconTextSizeDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        this.dialog.dismiss();
    }
}
