/*
 * Closes the owning ChangeWidgetDialog when the error message's right button is pressed; the left
 * and center buttons do nothing.
 */
package jp.obtenor.app.ccpl.dialog;

import jp.obtenor.app.ccpl.themestore.MessageDialogListener;

class DialogCloseCallback implements MessageDialogListener {

    final ChangeWidgetDialog owner;

    DialogCloseCallback(ChangeWidgetDialog dialog) {
        super();
        owner = dialog;
    }

    @Override
    public void onLeft() {

    }

    @Override
    public void onRight() {
        owner.dismiss();
    }

    @Override
    public void onCenter() {

    }

}
