/*
 * Header-button listener for the gesture-link activity whose left, center and right callbacks all
 * do nothing, so header presses have no effect where it is installed.
 */
package jp.obtenor.app.ccpl.menu.iconmenu;

import jp.obtenor.app.ccpl.themestore.HeaderButtonListener;

class EmptyThemeListener implements HeaderButtonListener {

    final GestureLinkActivity activity;

    EmptyThemeListener(GestureLinkActivity gestureLinkActivity) {
        activity = gestureLinkActivity;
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
