/*
 * Runnable that only sends message 0, the refresh message the other list tasks also use, to the
 * fragment's UI handler.
 */
package jp.obtenor.app.widgets;

class AppListRefreshTask implements Runnable {
	final AllAppsFragment fragment;
	
	AppListRefreshTask(AllAppsFragment fragment) {
		this.fragment = fragment;
	}
	
	@Override
	public void run() {
		fragment.uiHandler.sendEmptyMessage(0);
	}
}
