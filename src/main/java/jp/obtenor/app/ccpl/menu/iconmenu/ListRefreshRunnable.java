/*
 * When allApps is non-empty and backupApps is null or a different size, it makes backupApps refer
 * to the same list object as allApps and sends code 100.
 */
package jp.obtenor.app.ccpl.menu.iconmenu;

class ListRefreshRunnable
        implements Runnable {

    final GestureLinkActivity activity;

    ListRefreshRunnable(GestureLinkActivity gestureLinkActivity) {
        activity = gestureLinkActivity;
    }

    public void run() {
        if (activity.allApps != null && !activity.allApps.isEmpty() && (activity.backupApps == null || activity.backupApps.size() != activity.allApps.size())) {
            activity.backupApps = activity.allApps;
            activity.uiHandler.sendEmptyMessage(100);
        }
    }
}
