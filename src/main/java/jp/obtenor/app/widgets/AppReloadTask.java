/*
 * Replaces a batch of apps in the fragment by removing and then re-adding the same entries, then
 * sends refresh message 0 to the UI handler.
 */
package jp.obtenor.app.widgets;

import java.util.ArrayList;

class AppReloadTask implements Runnable {
	final AllAppsFragment fragment;

	final ArrayList apps;
	
	AppReloadTask(AllAppsFragment fragment, ArrayList apps) {
		this.fragment = fragment;
		this.apps = apps;
	}
	
	@Override
	public void run() {
		fragment.removeApps(apps);
        fragment.addApps(apps);
        fragment.uiHandler.sendEmptyMessage(0);
    }
}
