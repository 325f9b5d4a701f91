/*
 * Loads the app list once from the application's icon observer, keeps a copy sorted by
 * mSortComparator, and posts message 100 to the handler.
 */
package jp.obtenor.app.ccpl.menu.iconmenu;

import java.util.ArrayList;
import java.util.Collections;

import jp.obtenor.app.widgets.LauncherApplication;

class AppLoadTask implements Runnable {
    final IconLinkActivity activity;

    AppLoadTask(IconLinkActivity iconlinkactivity) {
        activity = iconlinkactivity;
    }

    @Override
    public void run() {
        // Skipped when appList already holds entries.
        if (activity.appList == null ||
                activity.appList.isEmpty()) {
            activity.appList = new ArrayList<>();
            activity.appList
                    .addAll(((LauncherApplication) activity.getApplication())
                            .getIconsObserver().getApps());
            // A separate list, so sorting it leaves appList in its original order.
            activity.appListCopy = new ArrayList<>();
            activity.appListCopy.addAll(activity.appList);
            Collections.sort(activity.appListCopy,
                    activity.mSortComparator);
            activity.callbackHandler
                    .sendEmptyMessage(100);
        }
    }
}
