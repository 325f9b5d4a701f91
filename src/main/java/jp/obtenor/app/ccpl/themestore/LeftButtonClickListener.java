/*
 * Handles the MessageDialog left button: it calls onLeft on the listener when one is set, then
 * dismisses the dialog in both cases.
 */
package jp.obtenor.app.ccpl.themestore;

import android.view.View;

class LeftButtonClickListener implements View.OnClickListener{

    final MessageDialog dialog;

    LeftButtonClickListener(MessageDialog dialog){
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        if (null != dialog.listener) {
            dialog.listener.onLeft();
            dialog.dismiss();
        } else {
            dialog.dismiss();
        }
    }
}
