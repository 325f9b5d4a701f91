package jp.obtenor.app.ccpl.menu.iconmenu;

import android.text.TextUtils;

import java.util.Comparator;

import jp.obtenor.app.widgets.AppEntry;
import jp.obtenor.app.ccpl.usage.LaunchTimeStore;

/**
 * Orders apps by stored launch time, largest first, using the package name and title as the key.
 */
class ShortcutUsageComparator
        implements Comparator {

    final GestureLinkActivity activity;

    ShortcutUsageComparator(GestureLinkActivity gestureLinkActivity) {
        activity = gestureLinkActivity;
    }

    public int compare(Object obj, Object obj1) {
        return compareByUsage((AppEntry) obj, (AppEntry) obj1);
    }

    public final int compareByUsage(AppEntry appentry, AppEntry appentry1) {
        // An entry without a package name compares equal to every other entry, so the sort decides
        // where it lands.
        if (TextUtils.isEmpty(appentry.getPackageName()) || TextUtils.isEmpty(appentry1.getPackageName())) {
            return 0;
        }
        long l = LaunchTimeStore.getInstance(activity).getLaunchTime(appentry.getPackageName(), appentry.getTitle().toString());
        long l1 = LaunchTimeStore.getInstance(activity).getLaunchTime(appentry1.getPackageName(), appentry1.getTitle().toString());
        // Comparing explicitly avoids the overflow that subtracting two longs into an int could
        // cause. For example, times 5 and 9 return 1, which puts 9 first.
        if (l < l1) {
            return 1;
        }
        return l <= l1 ? 0 : -1;
    }
}
