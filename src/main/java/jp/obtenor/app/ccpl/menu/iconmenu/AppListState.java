/*
 * Groups apps under a label with a section index; construction sets only the activity.
 */
package jp.obtenor.app.ccpl.menu.iconmenu;

import java.util.ArrayList;

import jp.obtenor.app.widgets.AppEntry;

class AppListState {
	final GestureLinkActivity activity;
	ArrayList<AppEntry> apps;
	int sectionIndex;
	String label;

	AppListState(GestureLinkActivity activity) {
		this.activity = activity;
	}
}
