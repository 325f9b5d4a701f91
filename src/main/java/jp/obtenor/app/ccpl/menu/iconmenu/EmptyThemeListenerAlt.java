/*
 * Second header-button listener for the gesture-link activity; its left, center and right
 * callbacks are all empty, so pressing any of the three header buttons does nothing.
 */
package jp.obtenor.app.ccpl.menu.iconmenu;

import jp.obtenor.app.ccpl.themestore.HeaderButtonListener;

class EmptyThemeListenerAlt implements HeaderButtonListener {

    final GestureLinkActivity activity;

    EmptyThemeListenerAlt(GestureLinkActivity gestureLinkActivity) {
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
