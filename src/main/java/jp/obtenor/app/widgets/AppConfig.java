/*
 * Holds process-wide static settings: the build type copied from BuildSettings when the class
 * loads, a density value and a debug flag in package-private fields, a fixed package name, and an
 * orientation check on a Context's current configuration.
 */
package jp.obtenor.app.widgets;

import android.content.Context;
import android.content.res.Configuration;

public class AppConfig {

    public static BuildType buildType = BuildSettings.buildType;
    static float density;
    static boolean debugEnabled;
    private static String packageName = "jp.obtenor.app.ccpl";

    public static boolean isDevelopmentBuild() {
        // True for CODING and PROD_LOGGING; only PROD counts as a release build.
        return buildType != BuildType.PROD;
    }

    public static boolean isDebugEnabled() {
        return debugEnabled;
    }

    public static boolean isLandscape(Context context) {
        return context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    public static float getDensity() {
        return density;
    }

    public static String getPackageName() {
        return packageName;
    }
}
