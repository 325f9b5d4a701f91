package jp.obtenor.app.ccpl.themestore;

import android.view.View;

class CloseDialogClickListener implements View.OnClickListener {
    final IconDetailShortcutFinishDialog dialog;

    CloseDialogClickListener(IconDetailShortcutFinishDialog dialog1) {
        dialog = dialog1;
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();
    }
}
