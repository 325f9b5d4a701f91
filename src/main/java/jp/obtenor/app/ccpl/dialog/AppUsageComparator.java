/*
 * Orders apps by their last launch time, most recent first. The times come from LaunchTimeStore,
 * keyed by package name and title.
 */
package jp.obtenor.app.ccpl.dialog;

import android.app.Activity;
import android.text.TextUtils;

import java.util.Comparator;

import jp.obtenor.app.widgets.AppEntry;
import jp.obtenor.app.ccpl.usage.LaunchTimeStore;

class AppUsageComparator implements Comparator {
    final SetupIconDialog owner;

    AppUsageComparator(SetupIconDialog owner) {
        this.owner = owner;
    }

    @Override
    public int compare(Object first, Object second) {
        // The Comparator is raw, so anything other than an AppEntry fails this cast.
        return compareByUsage((AppEntry) first, (AppEntry) second);
    }

    public final int compareByUsage(AppEntry app1, AppEntry app2) {
        int result = 0;
        Activity activity = owner.getActivity();
        // With no attached activity, or a blank package name on either side, the two apps compare
        // as equal and the sort decides their order.
        if (activity == null) {
            return 0;
        }
        if (TextUtils.isEmpty(app1.getPackageName())) {
            return 0;
        }
        if (TextUtils.isEmpty(app2.getPackageName())) {
            return 0;
        }
        long time1 = LaunchTimeStore.getInstance(owner.getActivity()).getLaunchTime(app1.getPackageName(), app1.getTitle().toString());
        long time2 = LaunchTimeStore.getInstance(owner.getActivity()).getLaunchTime(app2.getPackageName(), app2.getTitle().toString());

        // A larger time sorts earlier: for example, times 100 and 200 give 1, which places the
        // second app first.
        if (time1 < time2) {
            result = 1;
        } else if (time1 > time2) {
            result = -1;
        }

        return result;
    }
}
