/*
 * Static checks of the running platform's API level.
 */
package jp.obtenor.app.ccpl.util;

import android.os.Build;

/**
 * What the device's system offers.
 */
public class DeviceUtils {

    /** True when the system has the Home settings screen (Settings.ACTION_HOME_SETTINGS, Android 5.0+). */
    public static boolean canOpenHomeSettings() {
        // LOLLIPOP is API level 21.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
    }
}
