/*
 * Calls fragment.addWidgets with the given apps, then sends empty message 0 to the fragment's
 * handler. The message is sent only after the adding, so the refresh it starts sees the new
 * entries.
 */
package jp.obtenor.app.widgets;

import java.util.ArrayList;

/**
 * Adds the widgets and shortcut activities of newly installed apps, then refreshes the grid.
 */
class AddWidgetsRunnable implements Runnable {
	final WidgetsCustomizeFragment fragment;
	final ArrayList<AppEntry> apps;

	AddWidgetsRunnable(WidgetsCustomizeFragment fragment, ArrayList<AppEntry> apps) {
		this.fragment = fragment;
		this.apps = apps;
	}

	@Override
	public void run() {
		fragment.addWidgets(apps);
		fragment.handler.sendEmptyMessage(0);
	}
}
