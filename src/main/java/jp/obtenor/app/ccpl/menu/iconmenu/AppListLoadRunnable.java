/*
 * Loads the app list once: when allApps is null or empty, it copies the apps from the
 * application's icon observer, keeps a second copy sorted by the activity's comparator in
 * backupApps, and sends code 100 to the UI handler.
 */
package jp.obtenor.app.ccpl.menu.iconmenu;

import java.util.ArrayList;
import java.util.Collections;

import jp.obtenor.app.widgets.LauncherApplication;

class AppListLoadRunnable
        implements Runnable {

    final GestureLinkActivity activity;

    AppListLoadRunnable(GestureLinkActivity gestureLinkActivity) {
        activity = gestureLinkActivity;
    }

    public void run() {
        if (activity.allApps == null || activity.allApps.isEmpty()) {
            activity.allApps = new ArrayList();
            activity.allApps.addAll(((LauncherApplication) activity.getApplication()).getIconsObserver().getApps());
            activity.backupApps = new ArrayList();
            activity.backupApps.addAll(activity.allApps);
            Collections.sort(activity.backupApps, activity.comparator);
            activity.uiHandler.sendEmptyMessage(100);
        }
    }
}
