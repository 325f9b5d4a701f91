/*
 * Models one row of the app lists as public fields plus pairs of getters that return the same
 * field under two names. setActivity is the only place the launch intent is built. The constructor
 * and the three setter aliases all go through it, so after any of them componentName and intent
 * point at the same activity. Comparisons use getKey, the short flattened component name.
 */
package jp.obtenor.app.widgets;

import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Process;
import android.os.UserHandle;

import jp.obtenor.app.ccpl.themestore.model.AdList;

/**
 * One launchable app of the drawer and the app pickers: its activity, label, icon and launch
 * intent. Placeholder, separator and promoted-app (ad) rows use the same class.
 */
public class AppEntry {

    public ComponentName componentName;
    public CharSequence title;
    public Bitmap icon;
    public Intent intent;
    /** First install time of the package, in ms. */
    public long installTime;
    /** Count shown on the unread badge. */
    public int unreadCount;
    /** Name of the drawer section the entry is listed under. */
    public String sectionName;
    public boolean isPlaceholder;
    public boolean isSeparator;
    /** The promoted app shown in this row instead of an installed one, or null. */
    public AdList.Ad ad;

    /**
     * Leaves every field at its default, so the entry has no activity or intent: getKey returns ""
     * and getPackageName returns null until setActivity is called.
     */
    public AppEntry() {
    }

    /** Builds the entry of an installed launcher activity. */
    public AppEntry(ComponentName componentName, CharSequence title, long installTime) {
        this.title = title;
        this.installTime = installTime;
        // Launches the app into its own task rather than into the launcher's task.
        setActivity(componentName, Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
    }

    /** Points the entry at the activity and sets its MAIN/LAUNCHER intent with the given flags. */
    public final void setActivity(ComponentName className, int launchFlags) {
        componentName = className;
        // A fresh Intent is built on each call, so extras or flags from an earlier call never
        // carry over; setFlags below replaces the flags rather than adding to them.
        intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_LAUNCHER);
        intent.setComponent(className);
        intent.setFlags(launchFlags);
    }

    /**
     * Same as setActivity; like setLaunchFlags and prepareIntent, it only delegates.
     */
    public void setComponentFlags(ComponentName className, int launchFlags) {
        setActivity(className, launchFlags);
    }

    public void setLaunchFlags(ComponentName className, int launchFlags) {
        setActivity(className, launchFlags);
    }

    public void prepareIntent(ComponentName className, int launchFlags) {
        setActivity(className, launchFlags);
    }

    public ComponentName getComponentName() {
        return componentName;
    }

    public ComponentName getComponent() {
        return componentName;
    }

    public CharSequence getTitle() {
        return title;
    }

    public CharSequence getLabel() {
        return title;
    }

    public Bitmap getIcon() {
        return icon;
    }

    public Bitmap getIconBitmap() {
        return icon;
    }

    public Intent getIntent() {
        return intent;
    }

    public Intent getLaunchIntent() {
        return intent;
    }

    /** Package of the activity, or of the intent when no activity is set; null for placeholders. */
    public String getPackageName() {
        if (componentName != null) {
            return componentName.getPackageName();
        }
        if (intent != null) {
            // Tries the explicit component first, then the package an implicit intent is limited
            // to, which may itself be null.
            return intent.getComponent() != null ? intent.getComponent().getPackageName() : intent.getPackage();
        }
        return null;
    }

    /** Tag matched against the app tags of companion-app home screens: the package name. */
    public String getAppTag() {
        String pkg = getPackageName();
        // Never null, so callers can compare tags with equals without a null check.
        return pkg == null ? "" : pkg;
    }

    /** The flattened activity name ("pkg/.Activity"), or "" without an activity. */
    public String getKey() {
        return componentName == null ? "" : componentName.flattenToShortString();
    }

    /** The user the app runs as (this launcher only lists the current user's apps). */
    public UserHandle getUser() {
        // Always the user of the running process, whatever app the entry holds.
        return Process.myUserHandle();
    }

    @Override
    public String toString() {
        return "AppEntry(" + title + ", " + getKey() + ")";
    }
}
