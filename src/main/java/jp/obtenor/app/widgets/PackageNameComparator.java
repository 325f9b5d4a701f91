/*
 * Groups widget-list entries by package, then orders each group by label.
 */
package jp.obtenor.app.widgets;

import android.content.pm.PackageManager;

/**
 * Orders the entries of the widget list by the package they come from, then by label.
 */
public class PackageNameComparator extends PackageLabelComparator {

    public PackageNameComparator(PackageManager packageManager) {
        super(packageManager);
    }

    @Override
    public int compare(Object a, Object b) {
        // Package names use plain String.compareTo, so upper case sorts before lower case. Only
        // entries from the same package reach the collator.
        int result = packageOf(a).compareTo(packageOf(b));
        return result != 0 ? result : super.compare(a, b);
    }
}
