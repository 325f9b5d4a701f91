/*
 * Looks up each entry's launch time in LaunchTimeStore, by package and title, on every comparison.
 */
package jp.obtenor.app.widgets;

import java.util.Comparator;

import jp.obtenor.app.ccpl.usage.LaunchTimeStore;

/**
 * Drawer order "recently used": the app started last comes first; apps with the same time
 * (e.g. never started) follow in label order.
 */
class UsageComparator implements Comparator<AppEntry> {

    final AllAppsFragment fragment;

    UsageComparator(AllAppsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public int compare(AppEntry a, AppEntry b) {
        LaunchTimeStore store = LaunchTimeStore.getInstance(LauncherApplication.getInstance());
        long timeA = store.getLaunchTime(a.getPackageName(), String.valueOf(a.getTitle()));
        long timeB = store.getLaunchTime(b.getPackageName(), String.valueOf(b.getTitle()));
        if (timeA != timeB) {
            // Example: times 500 and 200 return -1, so the 500 entry sorts first. Comparing
            // instead of subtracting avoids long overflow.
            return timeA > timeB ? -1 : 1;
        }
        return AppComparators.TITLE_COMPARATOR.compare(a, b);
    }
}
