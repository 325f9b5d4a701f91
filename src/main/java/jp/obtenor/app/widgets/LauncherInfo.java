/*
 * Plain holder with public mutable fields. The constructor never sets icon, which stays null until
 * a caller assigns it, and label keeps the String it is given.
 */
package jp.obtenor.app.widgets;

import android.graphics.Bitmap;

/**
 * Another home app whose home screen can be imported: its name and package, and the permissions
 * guarding its settings provider (className holds the read permission, permission the write
 * permission, as OtherLauncherUtil.findLauncherAuthority takes them).
 */
public class LauncherInfo {

    public CharSequence label;
    public String packageName;
    public String className;
    public String permission;
    public Bitmap icon;

    public LauncherInfo(String label, String packageName, String readPermission, String writePermission) {
        this.label = label;
        this.packageName = packageName;
        this.className = readPermission;
        this.permission = writePermission;
    }
}
