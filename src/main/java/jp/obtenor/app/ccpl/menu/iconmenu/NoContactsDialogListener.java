/*
 * Implements the left, center and right buttons of a message dialog with empty bodies, so pressing
 * any of them runs no code here and leaves IconLinkActivity unchanged.
 */
package jp.obtenor.app.ccpl.menu.iconmenu;

import jp.obtenor.app.ccpl.themestore.MessageDialogListener;

/**
 * OK of the notice that no contact has a phone number; the dialog closes itself and the link screen stays as it is.
 */
class NoContactsDialogListener implements MessageDialogListener {
    final IconLinkActivity activity;

    NoContactsDialogListener(IconLinkActivity iconlinkactivity) {
        activity = iconlinkactivity;
    }

    @Override
    public void onRight() {
    }

    @Override
    public void onCenter() {
    }

    @Override
    public void onLeft() {
    }
}
