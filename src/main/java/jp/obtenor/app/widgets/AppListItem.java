/*
 * Holds one cell of the drawer grid; only the fragment link is fixed, and app and type are set
 * afterwards.
 */
package jp.obtenor.app.widgets;

/**
 * One cell of the drawer grid: type 0 is an app, 1 a section header, 2 an empty padding cell.
 * Header and padding cells carry a placeholder entry holding the section name.
 */
class AppListItem {
	final AllAppsFragment fragment;
	AppEntry app;
	int type;

	AppListItem(AllAppsFragment fragment) {
		this.fragment = fragment;
	}
}
