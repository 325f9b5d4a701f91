/*
 * Acts only once it is registered as a listener on a SharedPreferences instance. It dispatches on
 * the changed key alone and never reads the new value.
 */
package jp.obtenor.app.ccpl.preferences;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;

import jp.obtenor.app.widgets.ThemerPrefs;
import jp.obtenor.app.ccpl.customwallpaper.WallpaperPreloader;

/**
 * Starts the wallpaper preloader when the wallpaper preference changes and
 * broadcasts changes of default-app actions locally.
 */
public class PreferenceChangeHandler implements SharedPreferences.OnSharedPreferenceChangeListener {

    private static final String TAG = ThemerPrefs.class.getSimpleName();

    private final Context context;

    public PreferenceChangeHandler(Context context) {
        this.context = context;
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences,
            String key) {
        // Null or empty keys stop here, so the equals and startsWith checks below never see null.
        if (TextUtils.isEmpty(key)) {
            return;
        }

        if (key.equals("wallpaper")) {
            org.qualevik.zwlib.util.Log2.debug(TAG, "Wallpaper preference changed. Starting preloader.");
            // Each change starts a new thread that nobody joins, so quick repeated changes can run
            // several preloaders at once.
            new Thread(new WallpaperPreloader()).start();
        } else if (key.startsWith("ccpl_action_")) {
            Intent intent = new Intent("jp.obtenor.app.ccpl.MSG_UPDATE_DEFAULT_APP");
            // The full key, prefix included, goes out as action_name. LocalBroadcastManager
            // delivers it only to receivers in this process.
            intent.putExtra("action_name", key);
            LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
        }
    }
}
