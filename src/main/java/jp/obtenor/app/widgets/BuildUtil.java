/*
 * Static helpers that compare the device's API level with a given level and read this app's
 * version code from the package manager.
 */
package jp.obtenor.app.widgets;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

import jp.obtenor.app.ccpl.log.DebugLog;

public class BuildUtil {


    private static final String TAG = BuildUtil.class.getName();

    public static boolean isAtLeast(int sdkVersion) {
        return getSdkVersion() >= sdkVersion;
    }

    public static int getSdkVersion() {
        return Build.VERSION.SDK_INT;
    }

    public static boolean isExactly(int sdkVersion) {
        return getSdkVersion() == sdkVersion;
    }

    public static boolean isAtMost(int sdkVersion) {
        return getSdkVersion() <= sdkVersion;
    }

    public static int getVersionCode(Context context){
        // Integer.MAX_VALUE is what callers get when the package lookup fails, so a failed read
        // looks like the highest possible code rather than zero.
        int code = Integer.MAX_VALUE;
        try {
            code = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            DebugLog.logError(TAG,"error",e);
        }
        return code;
    }

}
