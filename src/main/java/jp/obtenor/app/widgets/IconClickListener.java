/*
 * Dismiss callback bound to one AppDrawHeader: when fired it hides the keyboard and clears the
 * search, then passes an update to the drawer controller of that header's launcher.
 */
package jp.obtenor.app.widgets;

import jp.obtenor.app.ccpl.themestore.DismissCallback;

/**
 * Clear button of the drawer's keyword field: hides the keyboard and ends the search.
 */
class IconClickListener implements DismissCallback {
	final AppDrawHeader header;

	IconClickListener(AppDrawHeader header) {
		this.header = header;
	}

	@Override
	public void onDismissed() {
		header.hideKeyboardAndClearSearch();
		header.launcher.drawerController.update(7, null);
	}
}
