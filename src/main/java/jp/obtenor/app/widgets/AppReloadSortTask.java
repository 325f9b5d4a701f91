/*
 * Removes a batch of apps from the fragment, re-sorts the remaining apps with the fragment's
 * comparator, and sends refresh message 0. Any exception is logged and the refresh message is then
 * not sent.
 */
package jp.obtenor.app.widgets;

import java.util.ArrayList;
import java.util.Collections;

import jp.obtenor.app.ccpl.log.DebugLog;

class AppReloadSortTask implements Runnable {
	final AllAppsFragment fragment;
	final ArrayList apps;

	AppReloadSortTask(AllAppsFragment fragment, ArrayList apps) {
		this.fragment = fragment;
		this.apps = apps;
	}
	
	@Override
	public void run() {
		try {
	        fragment.removeApps(apps);
	        Collections.sort(fragment.apps, fragment.appComparator);
	        fragment.uiHandler.sendEmptyMessage(0);
	    } catch (Exception ex) {
	    	DebugLog.logError("", "", ex);
	    }
	}
}
