/*
 * Closes the icon size dialog without saving anything, though its onDismiss still refreshes the
 * host activity.
 */
package jp.obtenor.app.ccpl.preferences.dialog;

import android.view.View;

class CancelSizeListener implements View.OnClickListener {
    final IconSizeDialog dialog;
    CancelSizeListener(IconSizeDialog dialog){
        this.dialog = dialog;
    }
    public void onClick(View v) {
        dialog.dismiss();
    }
}
