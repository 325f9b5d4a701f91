/*
 * A lazy singleton over one private preferences file. Each key is a package name and each value is
 * a System.currentTimeMillis timestamp. recordLaunch writes and getLaunchTime reads.
 */
package jp.obtenor.app.ccpl.usage;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * When each app was last started from the launcher (ms), kept per package in the preferences
 * file "launch_times". The drawer and the app pickers sort by it ("recently used").
 */
public class LaunchTimeStore {

    private static final String PREFS_NAME = "launch_times";
    private static LaunchTimeStore instance;

    private final SharedPreferences prefs;

    private LaunchTimeStore(Context context) {
        // The application context is used, so the singleton holds no activity.
        prefs = context.getApplicationContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    /**
     * synchronized makes concurrent first calls share one instance.
     */
    public static synchronized LaunchTimeStore getInstance(Context context) {
        if (instance == null) {
            instance = new LaunchTimeStore(context);
        }
        return instance;
    }

    /** Notes that the package's app was started now. */
    public void recordLaunch(String packageName) {
        // Null or empty package names are not stored.
        if (packageName != null && packageName.length() > 0) {
            // apply saves asynchronously. A later launch of the same package overwrites the
            // earlier time.
            prefs.edit().putLong(packageName, System.currentTimeMillis()).apply();
        }
    }

    /**
     * The last start of the package's app, or 0 when it was never started from here. Launches are
     * counted per package, so every activity (named by the second argument) of it shares the time.
     */
    public long getLaunchTime(String packageName, String name) {
        return packageName == null ? 0 : prefs.getLong(packageName, 0);
    }
}
