/*
 * The listener for the connection error after a failed detail request. Every button callback is
 * empty, so no action follows the user's choice.
 */
package jp.obtenor.app.ccpl.tutorial;

import jp.obtenor.app.ccpl.themestore.MessageDialogListener;

class FirstThemeErrorListener implements MessageDialogListener {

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
