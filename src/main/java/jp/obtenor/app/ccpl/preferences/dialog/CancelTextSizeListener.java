/*
 * Closes the text size dialog without saving the picked size, and the dialog's onDismiss then asks
 * the host activity to refresh.
 */
package jp.obtenor.app.ccpl.preferences.dialog;

import android.view.View;

class CancelTextSizeListener implements View.OnClickListener {
    final IconTextSizeDialog dialog;
    CancelTextSizeListener(IconTextSizeDialog dialog){
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
