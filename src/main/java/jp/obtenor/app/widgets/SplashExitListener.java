/*
 * Dialog listener whose right button finishes the splash activity and ends the whole process with
 * System.exit(0); the other buttons do nothing.
 */
package jp.obtenor.app.widgets;

import jp.obtenor.app.ccpl.themestore.MessageDialogListener;

class SplashExitListener implements MessageDialogListener {
    final SplashActivity activity;

    SplashExitListener(SplashActivity activity) {
        this.activity = activity;
    }

    public void onRight() {
        activity.finish();
        System.exit(0);
        return;
    }

    public void onCenter() {
        return;
    }

    public void onLeft() {
        return;
    }
}
