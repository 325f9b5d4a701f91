/*
 * Reloads the fragment's apps from a new list. It first copies the launcher's current sort
 * preference into the fragment's sortingType, then calls setApps, then sends refresh message 0.
 */
package jp.obtenor.app.widgets;

import java.util.ArrayList;

class AppSortTask implements Runnable {
	final AllAppsFragment fragment;
	final Launcher launcher;
	final ArrayList apps;

	AppSortTask(AllAppsFragment fragment, Launcher launcher, ArrayList apps) {
		this.fragment = fragment;
		this.launcher = launcher;
		this.apps = apps;
	}
	
	@Override
	public void run() {
        fragment.sortingType = launcher.prefs.getAppSortingType();
        fragment.setApps(apps);
        fragment.uiHandler.sendEmptyMessage(0);
	}
}
