/*
 * Closes the shortcut finish dialog when its button is tapped; nothing else runs and the clicked
 * view is unused.
 */
package jp.obtenor.app.ccpl.themestore;

import android.view.View;

class CloseDialogClickListener implements View.OnClickListener {
    final IconDetailShortcutFinishDialog dialog;

    CloseDialogClickListener(IconDetailShortcutFinishDialog finishDialog) {
        dialog = finishDialog;
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();
    }
}
