/*
 * A MessageDialogListener whose right, center and left callbacks all do nothing, so pressing any
 * dialog button runs no code here.
 */
package jp.obtenor.app.ccpl.menu.iconmenu;

import jp.obtenor.app.ccpl.themestore.MessageDialogListener;

class NoOpThemeListenerA implements MessageDialogListener {
    final IconLinkActivity activity;

    NoOpThemeListenerA(IconLinkActivity iconlinkactivity) {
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
