/*
 * All three message dialog buttons have empty bodies, so a press on any of them runs no code here
 * and the IconLinkActivity held by this listener is not touched.
 */
package jp.obtenor.app.ccpl.menu.iconmenu;

import jp.obtenor.app.ccpl.themestore.MessageDialogListener;

/**
 * OK of the notice that no messaging app is installed; the dialog closes itself and the link screen stays as it is.
 */
class NoMessageAppsDialogListener implements MessageDialogListener {
    final IconLinkActivity activity;

    NoMessageAppsDialogListener(IconLinkActivity iconlinkactivity) {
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
