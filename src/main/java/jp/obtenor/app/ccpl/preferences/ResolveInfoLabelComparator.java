/*
 * Orders ResolveInfo objects by label for sorting app lists. compare casts both arguments to
 * ResolveInfo, so any other type throws ClassCastException. Null entries, null labels and empty
 * labels all sort after real ones.
 */
package jp.obtenor.app.ccpl.preferences;

import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.text.TextUtils;

import java.util.Comparator;

class ResolveInfoLabelComparator
implements Comparator
{
    /**
     * Used to load each entry's label on every comparison.
     */
    PackageManager packageManager;

    @Override
    public int compare(Object lhs, Object rhs) {
        return compareLabels((ResolveInfo)lhs, (ResolveInfo)rhs);
    }

    ResolveInfoLabelComparator(PackageManager packageManager) {
        this.packageManager = packageManager;
    }

    /**
     * Null entries sort last, then null labels, then empty labels; two of the same kind compare
     * equal, and the rest compare case-insensitively.
     */
    public int compareLabels(ResolveInfo entry1, ResolveInfo entry2) {
        int result = -1;
        if (entry1 == null && entry2 == null) {
            result = 0;
        } else if (entry1 == null && entry2 != null) {
            result = 1;
        } else if (entry1 != null && entry2 == null) {
            result = -1;
        } else {
            CharSequence entry1Label = entry1.loadLabel(packageManager);
            CharSequence entry2Label = entry2.loadLabel(packageManager);
            if (entry1Label == null && entry2Label == null) {
                result = 0;
            } else if (entry1Label == null && entry2Label != null) {
                result = 1;
            } else if (entry1Label != null && entry2Label == null) {
                result = -1;
            } else {
                String entry1Name = entry1Label.toString();
                String entry2Name = entry2Label.toString();
                if (TextUtils.isEmpty(entry1Name) || TextUtils.isEmpty(entry2Name)) {
                    // One empty label puts that entry after the other; two empty labels return 0.
                    result = TextUtils.isEmpty(entry1Name) ? (TextUtils.isEmpty(entry2Name) ? 0 : 1) : -1;
                } else   {
                    // Case is folded with the default locale: "b" against "A" becomes "b" against
                    // "a", which is positive, so "A" sorts first.
                    result = entry1Name.toLowerCase().compareTo(entry2Name.toLowerCase());
                }
            }
        }
        return result;
    }
}
