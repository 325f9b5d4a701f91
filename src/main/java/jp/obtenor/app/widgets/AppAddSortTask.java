/*
 * Adds a batch of apps to the fragment's list. If the fragment has both a comparator and a
 * filtered list, it then re-sorts the full app list. Last, it asks the UI handler to refresh with
 * message 0.
 */
package jp.obtenor.app.widgets;

import java.util.ArrayList;
import java.util.Collections;

import jp.obtenor.app.ccpl.log.DebugLog;

class AppAddSortTask implements Runnable {
	final AllAppsFragment fragment;
	final ArrayList apps;

	AppAddSortTask(AllAppsFragment fragment, ArrayList apps) {
		this.fragment = fragment;
		this.apps = apps;
	}
	
	@Override
	public void run() {
        fragment.addApps(apps);
        if (fragment.appComparator != null && fragment.filteredApps != null) {
        	DebugLog.log("AllApplicationFragment", "sort after  addAppsWithoutInvalidate");
            Collections.sort(fragment.apps, fragment.appComparator);
        }
        fragment.uiHandler.sendEmptyMessage(0);
	}
}
