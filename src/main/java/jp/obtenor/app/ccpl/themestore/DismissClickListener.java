package jp.obtenor.app.ccpl.themestore;

import android.view.View;

class DismissClickListener implements View.OnClickListener {

    final ShortcutFinishDialog2 dialog;

    DismissClickListener(ShortcutFinishDialog2 dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
