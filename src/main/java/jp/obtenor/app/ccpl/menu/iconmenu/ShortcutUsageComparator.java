/*
 * Sorts app entries by last launch time, most recent first, using times that LaunchTimeStore looks
 * up by package name and title.
 */
package jp.obtenor.app.ccpl.menu.iconmenu;

import android.text.TextUtils;

import java.util.Comparator;

import jp.obtenor.app.widgets.AppEntry;
import jp.obtenor.app.ccpl.usage.LaunchTimeStore;

class ShortcutUsageComparator
        implements Comparator {

    final GestureLinkActivity activity;

    ShortcutUsageComparator(GestureLinkActivity gestureLinkActivity) {
        activity = gestureLinkActivity;
    }

    public int compare(Object first, Object second) {
        return compareByUsage((AppEntry) first, (AppEntry) second);
    }

    public final int compareByUsage(AppEntry firstApp, AppEntry secondApp) {
        // An entry with an empty package name compares equal to any other entry, so it has no
        // fixed place in the order.
        if (TextUtils.isEmpty(firstApp.getPackageName()) || TextUtils.isEmpty(secondApp.getPackageName())) {
            return 0;
        }
        long firstTime = LaunchTimeStore.getInstance(activity).getLaunchTime(firstApp.getPackageName(), firstApp.getTitle().toString());
        long secondTime = LaunchTimeStore.getInstance(activity).getLaunchTime(secondApp.getPackageName(), secondApp.getTitle().toString());
        // The later time sorts first: firstTime=100 and secondTime=200 return 1, which puts the
        // second entry ahead.
        if (firstTime < secondTime) {
            return 1;
        }
        return firstTime <= secondTime ? 0 : -1;
    }
}
