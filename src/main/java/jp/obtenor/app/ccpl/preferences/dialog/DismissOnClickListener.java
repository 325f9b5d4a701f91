package jp.obtenor.app.ccpl.preferences.dialog;

import android.view.View;

/**
 * Dismisses the given dialog on any click and holds no other state.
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
