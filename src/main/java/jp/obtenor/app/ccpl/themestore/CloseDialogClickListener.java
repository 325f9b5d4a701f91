package jp.obtenor.app.ccpl.themestore;

import android.view.View;

class CloseDialogClickListener implements View.OnClickListener {
    final ShortcutFinishDialog3 dialog;

    CloseDialogClickListener(ShortcutFinishDialog3 dialog1) {
        dialog = dialog1;
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();
    }
}
