/*
 * Asks the package manager about installed apps and the home launcher: whether an app is
 * installed, which app is the default home, app labels and launch components, and whether the
 * system home-settings screen can be opened. Most methods use LauncherApplication.getInstance() as
 * their Context instead of the one passed in. Lookup failures become false, an empty label or null
 * rather than exceptions.
 */
package jp.obtenor.app.ccpl.store;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;

import java.util.List;

import jp.obtenor.app.widgets.LauncherApplication;
import jp.obtenor.app.ccpl.log.DebugLog;

public class LauncherUtils {

    public static final String[] LAUNCHER_PACKAGES = {"jp.obtenor.app.ccpl", "com.unitedfun.prod.apollo", "jp.obtenor.app.cocoppa_pot",
            "com.gau.go.launcherex", "com.teslacoilsw.launcher", "com.apusapps.launcher",
            "com.campmobile.launcher", "com.buzzpia.aqua.launcher", "com.cfinc.launcher2",
            "com.google.android.launcher", "home.solo.launcher.free", "com.mycolorscreen.themer",
            "com.zeroteam.zerolauncher", "com.hola.launcher", "jp.co.a_tm.android.launcher","com.anddoes.launcher","org.adw.launcher"};

    public static boolean isAppInstalled(String packageName) {
        DebugLog.log("isAppInstall","packageName=" + packageName);
        try {
            Context context = LauncherApplication.getInstance();
            PackageManager pm = context.getPackageManager();
            // The returned info is discarded. NameNotFoundException, thrown for a package that is
            // not installed, maps to false.
            pm.getApplicationInfo(packageName, PackageManager.GET_META_DATA);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public static boolean isCocoppaInstalled(){
        // This name differs from "jp.obtenor.app.cocoppa_pot" in LAUNCHER_PACKAGES.
        return isAppInstalled("jp.obtenor.app.cocoppa");
    }

    public static boolean isApolloInstalled(){
        return isAppInstalled("com.unitedfun.prod.apollo");
    }

    public static boolean isDefaultLauncherCcpl(Context context) {
        PackageManager pm = context.getPackageManager();
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_HOME);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // With no default home chosen and several launchers installed, Android resolves to its
        // chooser activity, so the package compared is the system's and the result is false.
        ResolveInfo resolveInfo = pm.resolveActivity(intent, 0);
        String defaultLauncher = resolveInfo.activityInfo.packageName;
        return defaultLauncher.equals("jp.obtenor.app.ccpl");
    }

    /**
     * Same query as isDefaultLauncherCcpl; when no default is chosen, this returns the system
     * chooser's package.
     */
    public static String getDefaultLauncherPackage(Context context) {
        PackageManager pm = context.getPackageManager();
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_HOME);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        ResolveInfo resolveInfo = pm.resolveActivity(intent, 0);
        return resolveInfo.activityInfo.packageName;
    }

    public static String getAppLabel(Context context, String packageName) {
        String label = "";
        // A null or empty name returns "" without a lookup. Any failure while looking up or
        // loading the label also leaves "".
        if (TextUtils.isEmpty(packageName)) {
            return label;
        }
        try {
            final Context apkContext = LauncherApplication.getInstance();
            PackageManager pm = apkContext.getPackageManager();
            ApplicationInfo ai = pm.getApplicationInfo(packageName, PackageManager.GET_META_DATA);
            label = ai.loadLabel(pm).toString();
        } catch (Exception e) {
        }
        return label;
    }

    public static ComponentName getLaunchComponent(Context context, String packageName) {
        ComponentName launch = null;
        try {
            final Context apkContext = LauncherApplication.getInstance();
            PackageManager pm = apkContext.getPackageManager();
            // getLaunchIntentForPackage returns null for a package with no launcher activity; the
            // resulting exception is caught, so null is returned, as for any other failure.
            launch = pm.getLaunchIntentForPackage(packageName).getComponent();
        } catch (Exception e) {
        }
        return launch;
    }


    public static boolean canOpenHomeSettings() {
        final Context apkContext = LauncherApplication.getInstance();
        PackageManager pm = apkContext.getPackageManager();
        List<ResolveInfo> list = pm.queryIntentActivities(new Intent(Settings.ACTION_HOME_SETTINGS), PackageManager.GET_RESOLVED_FILTER);
        // Settings.ACTION_HOME_SETTINGS exists from Lollipop on, so older releases get false
        // whatever the query found.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && list.size() > 0;
    }
}
