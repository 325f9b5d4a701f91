/*
 * Looks for other home-screen apps. A fixed table pairs each known launcher package with its
 * settings read and write permissions. getHomeLaunchers keeps the installed home apps that appear
 * in that table, and findLauncherAuthority scans installed content providers for one guarded by
 * such a permission. isThemerDefault checks whether this app's own launcher activity is the
 * system's default home, and every search skips this app's own package.
 */
package jp.obtenor.app.widgets;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.content.pm.ResolveInfo;
import android.os.Build;

import java.util.ArrayList;
import java.util.List;

import jp.obtenor.app.ccpl.log.DebugLog;

public class OtherLauncherUtil {

    /**
     * Public, mutable table of display name, package name, read permission and write permission.
     * Several packages share the generic launcher permissions, so a permission alone does not
     * identify a launcher.
     */
    public static LauncherInfo[] KNOWN_LAUNCHERS =
            {
                    new LauncherInfo("Apex Launcher",
                            "com.anddoes.launcher",
                            "com.anddoes.launcher.permission.READ_SETTINGS",
                            "com.anddoes.launcher.permission.WRITE_SETTINGS"),
                    new LauncherInfo("Nova Launcher",
                            "com.teslacoilsw.launcher",
                            "com.teslacoilsw.launcher.permission.READ_SETTINGS",
                            "com.teslacoilsw.launcher.permission.WRITE_SETTINGS"),
                    new LauncherInfo("ADW.Launcher",
                            "org.adw.launcher",
                            "org.adw.launcher.permission.READ_SETTINGS",
                            "org.adw.launcher.permission.WRITE_SETTINGS"),
                    new LauncherInfo("Native Launcher",
                            "com.android.launcher",
                            "com.android.launcher.permission.READ_SETTINGS",
                            "com.android.launcher.permission.WRITE_SETTINGS"),
                    new LauncherInfo("HTC Sense",
                            "com.htc.launcher",
                            "com.htc.launcher.permission.READ_SETTINGS",
                            "com.htc.launcher.permission.WRITE_SETTINGS"),
                    new LauncherInfo("Samsung Trebuchet",
                            "com.cyanogenmod.trebuchet",
                            "com.android.launcher.permission.READ_SETTINGS",
                            "com.android.launcher.permission.WRITE_SETTINGS"),
                    new LauncherInfo("Samsung TouchWiz",
                            "com.sec.android.app.launcher",
                            "com.android.launcher.permission.READ_SETTINGS",
                            "com.android.launcher.permission.WRITE_SETTINGS"),
                    new LauncherInfo("Huawei Launcher",
                            "com.huawei.android.launcher",
                            "com.huawei.android.launcher.permission.READ_SETTINGS",
                            "com.huawei.android.launcher.permission.WRITE_SETTINGS"),
                    new LauncherInfo("Google Now",
                            "com.google.android.googlequicksearchbox",
                            "com.google.android.launcher.permission.READ_SETTINGS",
                            "com.google.android.launcher.permission.WRITE_SETTINGS"
                            )

            };

    static {
        // Runs once at class load, before any method here reads the table. It overwrites the
        // shared array in place, so every caller sees the change.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT_WATCH) {
            // Replaces the last entry (Google Now) on API 20 and above
            KNOWN_LAUNCHERS[KNOWN_LAUNCHERS.length - 1] = new LauncherInfo("Google Now",
                    "com.google.android.googlequicksearchbox",
                    "com.google.android.launcher.permission.READ_SETTINGS",
                    "com.google.android.launcher.permission.WRITE_SETTINGS");
        }
    }


    /**
     * Returns the authority of the first provider in the installed packages whose read or write
     * permission matches and whose package is the given launcher package, or null when none does.
     */
    public static String findLauncherAuthority(Context context, String readPermission, String writePermission, String launcherPackageName) {
        PackageManager packageManager = context.getPackageManager();
        // GET_PROVIDERS is needed for pack.providers to be filled; without it every providers
        // array is null and the search always returns null.
        List<PackageInfo> packs = packageManager.getInstalledPackages(
                PackageManager.GET_PROVIDERS);
        if (packs != null) {
            for (PackageInfo pack : packs) {
                ProviderInfo[] providers = pack.providers;
                if (providers != null) {
                    for (ProviderInfo provider : providers) {
                        // Either permission is enough, but the package must also match, so a
                        // provider in another package that reuses the same permissions is skipped.
                        if ((readPermission.equals(provider.readPermission) || writePermission.equals(
                                provider.writePermission)) && launcherPackageName.equals(provider.packageName)) {
                            DebugLog.log("OtherLauncherUtil", "homescreenprovider: " + provider.toString());
                            // A match inside this app's own package is passed over and the scan
                            // continues; this only happens when the caller passes that package as
                            // the launcher.
                            if (!provider.packageName.equals("jp.obtenor.app.ccpl")) {
                                DebugLog.log("", "-----provider.packageName:" + provider.packageName);
                                DebugLog.log("", "-----provider.packageName:" + provider.authority);
                                return provider.authority;
                            }
                        }
                    }
                }
            }
        }
        return null;
    }

    /**
     * Queries every activity answering the MAIN/HOME intent and keeps the matching table entries
     * for packages other than this app. It returns null, never an empty list, when nothing
     * matches.
     */
    public static ArrayList<LauncherInfo> getHomeLaunchers(Context context) {
        //Try to find other homescreens
        final PackageManager pm = context.getPackageManager();
        final Intent launcherIntent = new Intent(Intent.ACTION_MAIN, null);
        launcherIntent.addCategory(Intent.CATEGORY_HOME);

        final List<ResolveInfo> launchers = pm.queryIntentActivities(launcherIntent, 0);
        ArrayList<LauncherInfo> validLaunchers = new ArrayList<LauncherInfo>();
        // Each ResolveInfo is checked separately, so an installed package with two home activities
        // is added twice.
        for (ResolveInfo info : launchers) {

            String packageName = info.activityInfo.packageName;

            if (!"jp.obtenor.app.ccpl".equals(packageName)) {
                for (LauncherInfo knownLauncher : KNOWN_LAUNCHERS) {
                    if (packageName.equals(knownLauncher.packageName)) {
                        validLaunchers.add(knownLauncher);
                    }
                }
            }
        }
        if (validLaunchers.size() > 0) {
            return validLaunchers;
        }
        return null;
    }


    /**
     * True only when the resolved default home is this app's Launcher activity. A result from the
     * android package is the system chooser shown while no default is set, and it gives false.
     */
    public static boolean isThemerDefault(PackageManager pm) {
        boolean Default = false;
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_HOME);
        ResolveInfo resolveInfo = pm.resolveActivity(intent, 0);
        if (resolveInfo.activityInfo != null) {
            if (!"android".equals(resolveInfo.activityInfo.packageName)) {
                DebugLog.log("OtherLauncherUtil", "isThemerDefault: " + resolveInfo.activityInfo.packageName + ", " +
                        resolveInfo.activityInfo.name);
                if (resolveInfo.activityInfo.packageName.equals("jp.obtenor.app.ccpl")
                        && resolveInfo.activityInfo.name.equals("jp.obtenor.app.ccpl.Launcher")) {
                    Default = true;
                }
            }
        }
        return Default;
    }
}
