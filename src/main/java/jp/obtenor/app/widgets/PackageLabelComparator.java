/*
 * Sorts a mixed list of AppWidgetProviderInfo, ResolveInfo and WidgetProvider entries by label
 * through a locale-aware Collator. labelOf and packageOf give each type a common string key, and
 * PackageNameComparator reuses both to sort by package first.
 */
package jp.obtenor.app.widgets;

import android.appwidget.AppWidgetProviderInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;

import java.text.Collator;
import java.util.Comparator;

/**
 * Orders the entries of the widget list (system widgets, this app's widgets and shortcut
 * activities) by their label.
 */
public class PackageLabelComparator implements Comparator<Object> {

    private final PackageManager packageManager;
    /**
     * Collator for the default locale, so labels compare by that language's rules rather than by
     * char codes.
     */
    private final Collator collator = Collator.getInstance();

    public PackageLabelComparator(PackageManager packageManager) {
        this.packageManager = packageManager;
    }

    /**
     * Labels are loaded anew on each call. Objects of any other type, and null labels, yield "",
     * which sorts before any real label.
     */
    String labelOf(Object item) {
        CharSequence label = null;
        if (item instanceof AppWidgetProviderInfo) {
            label = ((AppWidgetProviderInfo) item).loadLabel(packageManager);
        } else if (item instanceof ResolveInfo) {
            label = ((ResolveInfo) item).loadLabel(packageManager);
        } else if (item instanceof WidgetProvider) {
            label = ((WidgetProvider) item).getLabel();
        }
        return label == null ? "" : label.toString();
    }

    /**
     * Static because it needs no PackageManager. Other types give "", so they group ahead of every
     * package.
     */
    static String packageOf(Object item) {
        if (item instanceof AppWidgetProviderInfo) {
            return ((AppWidgetProviderInfo) item).provider.getPackageName();
        } else if (item instanceof ResolveInfo) {
            return ((ResolveInfo) item).activityInfo.packageName;
        } else if (item instanceof WidgetProvider) {
            return ((WidgetProvider) item).getComponent().getPackageName();
        }
        return "";
    }

    @Override
    public int compare(Object a, Object b) {
        return collator.compare(labelOf(a), labelOf(b));
    }
}
