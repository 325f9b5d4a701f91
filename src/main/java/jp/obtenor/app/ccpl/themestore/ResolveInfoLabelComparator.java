/*
 * Orders share-target ResolveInfo entries by application label, loading each label through
 * ShowOffActivity's PackageManager.
 */
package jp.obtenor.app.ccpl.themestore;

import android.content.pm.ResolveInfo;

import java.util.Comparator;

class ResolveInfoLabelComparator implements Comparator {
	private final ShowOffActivity activity;

	ResolveInfoLabelComparator(ShowOffActivity activity) {
		this.activity = activity;
	}

	@Override
	public int compare(Object lhs, Object rhs) {
		// This is a raw Comparator, so any element that is not a ResolveInfo throws
		// ClassCastException.
		return compareLabels((ResolveInfo) lhs, (ResolveInfo) rhs);
	}

	public int compareLabels(ResolveInfo o1, ResolveInfo o2) {
		// String.compareTo makes the order case-sensitive by UTF-16 code unit, so "Zoom" sorts
		// before "apps".
		return o1.activityInfo.applicationInfo.loadLabel(activity.getPackageManager())
				.toString().compareTo(
						o2.activityInfo.applicationInfo.loadLabel(activity.getPackageManager())
								.toString());
	}
}
