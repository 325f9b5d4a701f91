package jp.obtenor.app.ccpl.themestore;

import android.view.View;

class CancelDialogClickListener implements View.OnClickListener {
    final IconConfirmDialog dialog;

    CancelDialogClickListener(IconConfirmDialog dialog1) {
        dialog = dialog1;
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();
    }
}
