/*
 * Orders AppEntry objects by the last launch time recorded in LaunchTimeStore for each package and
 * user, most recent first.
 */
package jp.obtenor.app.ccpl.menu.iconmenu;

import android.text.TextUtils;

import java.util.Comparator;

import jp.obtenor.app.widgets.AppEntry;
import jp.obtenor.app.ccpl.usage.LaunchTimeStore;

class AppUsageComparator implements Comparator {
	final IconLinkActivity activity;

	AppUsageComparator(IconLinkActivity activity) {
		this.activity = activity;
	}

	@Override
	public int compare(Object lhs, Object rhs) {
		return compareUsage((AppEntry) lhs, (AppEntry) rhs);
	}

	public final int compareUsage(AppEntry entry1, AppEntry entry2) {
		int ret = 0;
		String targetPkg1 = entry1.getPackageName();
		String targetPkg2 = entry2.getPackageName();
		// If either entry has an empty package name, the pair compares as equal, so its order is
		// left to the sort.
		if (TextUtils.isEmpty(targetPkg1) || TextUtils.isEmpty(targetPkg2)) {
			return 0;
		}
		long time1 = LaunchTimeStore.getInstance(activity).getLaunchTime(
				entry1.getPackageName(), entry1.getUser().toString());
		long time2 = LaunchTimeStore.getInstance(activity).getLaunchTime(
				entry2.getPackageName(), entry2.getUser().toString());
		// A later launch sorts first: time1=100 and time2=200 return 1, which puts entry2 before
		// entry1. Equal times return 0.
		if (time1 < time2) {
			ret = 1;
		} else if (time1 > time2) {
			ret = -1;
		} else {
			ret = 0;
		}
		return ret;
	}
}
