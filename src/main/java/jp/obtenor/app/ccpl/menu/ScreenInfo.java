/*
 * Holds a screen's grid position and order for the edit activity.
 */
package jp.obtenor.app.ccpl.menu;

class ScreenInfo {
	final ScreenEditActivity activity;
	ScreenInfo(ScreenEditActivity activity){
		this.activity = activity;
	}

	int position;
	int order;
}
