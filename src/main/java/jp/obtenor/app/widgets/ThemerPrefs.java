/*
 * Keeps the launcher's saved settings as static accessors over five SharedPreferences files opened
 * with MODE_MULTI_PROCESS, plus a few files on external storage that hold copies of the device id
 * and referrer values. setContext must run before any other call, because every accessor reaches
 * the preference files through the shared appContext field. Most members are get/set pairs with a
 * fixed key and a default. A few pack lists into single strings: gestures as
 * name@@intentUri@@iconPath, update and product ids joined by spaces, and store-visit entries as
 * package:millis. Most writes use commit, which saves before returning, while some use apply,
 * which saves in the background.
 */
package jp.obtenor.app.widgets;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.OutputStreamWriter;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;

import jp.obtenor.app.res.StringIds;
import jp.obtenor.app.ccpl.log.DebugLog;

import org.json.JSONObject;

public class ThemerPrefs {

    /**
     * Shared by every accessor below and null until setContext is called, so any preference access
     * before then fails with a NullPointerException.
     */
    private static Context appContext;

    public static void setContext(Context context) {
        appContext = context;
    }

    /**
     * Name of the main preferences file, which holds most keys in this class; the other four names
     * give widgets, user widgets, app discovery and swipe-up gestures their own files.
     */
    public static String getPrefsFileName() {
        return "jp.obtenor.app.ccpl.prefs";
    }

    public static String getAppDiscoveryPrefsFileName() {
        return "jp.obtenor.app.ccpl.prefs.themer_app_discovery";
    }

    public static String getWidgetsPrefsFileName() {
        return "jp.obtenor.app.ccpl.prefs.themer_widgets";
    }

    static String getUserWidgetsPrefsFileName() {
        return "jp.obtenor.app.ccpl.prefs.themer_user_widgets";
    }

    static String getSwipeUpGesturesPrefsFileName() {
        return "jp.obtenor.app.ccpl.prefs.themer_swipeup_icon_gestures";
    }

    /**
     * The file is fetched from the context on every call rather than cached, so with
     * MODE_MULTI_PROCESS the platform can reload it when another process has changed it. Every
     * preference read and write in this class goes through one of these five methods.
     */
    public static SharedPreferences getPrefs() {
        return appContext.getSharedPreferences(getPrefsFileName(), Context.MODE_MULTI_PROCESS);
    }

    public static SharedPreferences getAppDiscoveryPrefs() {
        return appContext.getSharedPreferences(getAppDiscoveryPrefsFileName(), Context.MODE_MULTI_PROCESS);
    }

    public static SharedPreferences getWidgetsPrefs() {
        return appContext.getSharedPreferences(getWidgetsPrefsFileName(), Context.MODE_MULTI_PROCESS);
    }

    static SharedPreferences getUserWidgetsPrefs() {
        return appContext.getSharedPreferences(getUserWidgetsPrefsFileName(), Context.MODE_MULTI_PROCESS);
    }

    static SharedPreferences getSwipeUpGesturesPrefs() {
        return appContext.getSharedPreferences(getSwipeUpGesturesPrefsFileName(), Context.MODE_MULTI_PROCESS);
    }

    /**
     * Stores the intent as a URI built with flags 0, and a null intent removes the key instead.
     * getActionKeysForComponent and removeActionsForComponent parse these values with the same
     * flags, so the writer and the readers must change together.
     */
    public static void putIntentUri(String key, Intent value) {
        SharedPreferences.Editor editor = getPrefs().edit();
        if (value == null) {
            editor.remove(key);
        } else {
            editor.putString(key, value.toUri(0));
        }
        editor.commit();
    }

    public static String getPrefString(String key) {
        return getPrefs().getString(key, "");
    }

    /**
     * Scans every key in the main file that starts with ccpl_action_, parses its value as an
     * intent URI with flags 0, and keeps the key when the intent's short component string equals
     * the given component's.
     */
    public static ArrayList<String> getActionKeysForComponent(ComponentName component) {
        ArrayList<String> keys = new ArrayList<String>();
        SharedPreferences prefs = getPrefs();
        for (String key : prefs.getAll().keySet()) {
            if (!key.startsWith("ccpl_action_")) {
                continue;
            }
            String raw = prefs.getString(key, "");
            try {
                Intent action = Intent.parseUri(raw, 0);
                // An intent without a component makes this call throw, and so does a value that is
                // not a valid URI; the catch below logs it and the scan goes on with the next key.
                String cmpName = action.getComponent().flattenToShortString();
                if (cmpName.equals(component.flattenToShortString())) {
                    keys.add(key);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return keys;
    }

    /**
     * Uses the same match as getActionKeysForComponent, but the matching keys are collected during
     * the scan and removed afterwards through one editor.
     */
    public static void removeActionsForComponent(ComponentName component) {
        ArrayList<String> keys = new ArrayList<String>();
        SharedPreferences prefs = getPrefs();
        SharedPreferences.Editor e = prefs.edit();
        for (String key : prefs.getAll().keySet()) {
            if (!key.startsWith("ccpl_action_")) {
                continue;
            }
            String raw = prefs.getString(key, "");
            try {
                Intent action = Intent.parseUri(raw, 0);
                String cmpName = action.getComponent().flattenToShortString();
                if (cmpName.equals(component.flattenToShortString())) {
                    keys.add(key);
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }

        // Every removal lands in a single commit, and nothing is written when no key matched.
        if (!keys.isEmpty()) {
            for (String k : keys) {
                e.remove(k);
            }
            e.commit();
        }
    }

    public static void putPrefString(String key, String value) {
        SharedPreferences.Editor editor = getPrefs().edit();
        editor.putString(key, value);
        editor.commit();
    }

    public static String getPrefText(String key) {
        return getPrefs().getString(key, "");
    }

    /** The flattened component saved for an app-open name, under the same key getPrefText reads. */
    public static String getComponentForAppName(String appName) {
        return getPrefText(appName);
    }

    /** Premium users see no ads. */
    public static boolean isAdsDisabled() {
        return isPremium();
    }

    public static int getApiScreenHeight(int defValue) {
        return getPrefs().getInt("themer_api_screen_height", defValue);
    }

    public static int getApiScreenWidth(int defValue) {
        return getPrefs().getInt("themer_api_screen_width", defValue);
    }

    public static String getDefaultGmailAccount() {
        return getPrefs().getString("themer_default_gmail_account", "");
    }

    public static String getDefaultGmailLabel() {
        return getPrefs().getString("themer_default_gmail_label", "");
    }

    public static void setDefaultGmailAccount(String account) {
        getPrefs().edit().putString("themer_default_gmail_account", account).commit();
    }

    public static void setDefaultGmailLabel(String label) {
        getPrefs().edit().putString("themer_default_gmail_label", label).commit();
    }

    /**
     * The splash flag is saved with apply, so the write runs in the background, whereas most flags
     * here use commit and block until the file is written.
     */
    public static boolean isSplashDone() {
        return getPrefs().getBoolean("themer_done_splash", false);
    }

    public static void markSplashDone() {
        getPrefs().edit().putBoolean("themer_done_splash", true).apply();
    }

    public static boolean shouldShowCoachmark() {
        return getPrefs().getBoolean("key_show_coachmark", false);
    }

    public static void enableCoachmark() {
        getPrefs().edit().putBoolean("key_show_coachmark", true).commit();
    }

    public static boolean isRestart() {
        return getPrefs().getBoolean("key_is_restart", false);
    }

    public static void setRestart(boolean value) {
        getPrefs().edit().putBoolean("key_is_restart", value).commit();
    }
    public static boolean isLauncherSettingPushShown() {
        return getPrefs().getBoolean("key_shown_launcher_setting_push", false);
    }

    public static void setLauncherSettingPushShown(boolean value) {
        getPrefs().edit().putBoolean("key_shown_launcher_setting_push", value).commit();
    }

    public static boolean isLauncherSettingSeen() {
        return getPrefs().getBoolean("key_seen_launcher_setting", false);
    }

    public static void setLauncherSettingSeen(boolean value) {
        getPrefs().edit().putBoolean("key_seen_launcher_setting", value).commit();
    }

    /**
     * The key string is what is on disk; changing its spelling would make existing installs read
     * the default false again.
     */
    public static boolean isFirstDefaultSetUp() {
        return getPrefs().getBoolean("key_first_derault_set_up", false);
    }

    public static void markFirstDefaultSetUp() {
        getPrefs().edit().putBoolean("key_first_derault_set_up", true).commit();
    }

    public static String getWeatherWidgetJson() {
        return getPrefs().getString("key_weather_widget_json", "");
    }

    /**
     * Only the JSON text is kept; getWeatherWidgetJson hands that text back, or an empty string
     * when none was saved, and callers parse it themselves.
     */
    public static void setWeatherWidgetJson(JSONObject json) {
        getPrefs().edit().putString("key_weather_widget_json", json.toString()).apply();
    }

    public static String getWeatherWidgetLocation() {
        return getPrefs().getString("key_weather_widget_location", "");
    }

    public static void setWeatherWidgetLocation(String location) {
        getPrefs().edit().putString("key_weather_widget_location", location).apply();
    }

    public static void setShowDefaultDialogTime(long time) {
        getPrefs().edit().putLong("key_show_default_dialog", time).commit();

    }

    public static void setNeverShowAutoShare(boolean value) {
        getPrefs().edit().putBoolean("themer_never_show_auto_share", value).commit();
    }

    /**
     * -1 marks that no version code has been stored yet.
     */
    public static int getAppVersionCode() {
        return getPrefs().getInt("themer_app_version_code", -1);
    }

    public static void setAppVersionCode(int versionCode) {
        getPrefs().edit().putInt("themer_app_version_code", versionCode).commit();
    }

    /**
     * Seeds the url key with five default feed addresses joined by @@, and only when the key is
     * absent, so a list already saved is left as it is.
     */
    public static void initDefaultRssUrls(Context context) {
        SharedPreferences sp = getPrefs();
        SharedPreferences.Editor ed = getPrefs().edit();
        if (!sp.contains("url")) {
            List<String> urls = new ArrayList<String>();
            urls.add("http://rss.cnn.com/rss/cnn_topstories.rss");
            urls.add("http://finance.yahoo.com/news/?format=rss");
            urls.add("http://syndication.eonline.com/syndication/feeds/rssfeeds/topstories.xml");
            urls.add("http://sports.yahoo.com/top/rss.xml");
            urls.add("http://feeds.feedburner.com/TechCrunch/");

            // Each address is followed by @@, so the joined text ends with one extra separator;
            // for two entries a and b the loop builds a@@b@@.
            String list = "";
            for (String url : urls) {
                list += url + "@@";
            }

            // strip the trailing "@@"
            String result = list.substring(0, list.length() - 1);
            // This is the second of two one-character cuts, which together turn a@@b@@ into a@@b.
            // The list always holds five entries here, so the first substring never gets a
            // negative end index.
            result = result.substring(0, result.length() - 1);
            ed.putString("url", result);
            ed.commit();
        }
    }

    /**
     * Writes three default gestures into slots 0, 1 and 2, using only slot 0's key as the marker.
     * Slots 1 and 2 are not checked, so if slot 0 is later cleared through setGesture, the next
     * call writes all three slots again.
     */
    public static void initDefaultGestures(Context context) {
        if (!getPrefs().contains("gesture_0")) {
            Intent intent = new Intent();
            // The action string gets the current time in milliseconds appended and the extra
            // carries the action type; all three defaults target the same Launcher component.
            intent.setAction("jp.obtenor.app.ccpl.ACTION_THEMER_ACTION" + System.currentTimeMillis());
            intent.setComponent(new ComponentName("jp.obtenor.app.ccpl",
                    "jp.obtenor.app.ccpl.Launcher"));
            intent.putExtra("jp.obtenor.app.ccpl.EXTRA_THEMER_ACTION",
                    "jp.obtenor.app.ccpl.EXTRA_THEMER_ACTION_TYPE_EXPAND_NOTIFICATION_BAR");
            setGesture(0, new ShortcutData("Expand Notification Bar",
                    context.getString(StringIds.setting_expand_notification_bar), intent));

            Intent menuIntent = new Intent();
            menuIntent.setAction("jp.obtenor.app.ccpl.ACTION_THEMER_ACTION" + System.currentTimeMillis());
            menuIntent.setComponent(new ComponentName("jp.obtenor.app.ccpl",
                    "jp.obtenor.app.ccpl.Launcher"));
            menuIntent.putExtra("jp.obtenor.app.ccpl.EXTRA_THEMER_ACTION",
                    "jp.obtenor.app.ccpl.EXTRA_THEMER_ACTION_TYPE_LONG_PRESS_MENU");
            // Slots 1 and 2 both get the long-press menu type and the same label text, and differ
            // only in the name passed to ShortcutData.
            setGesture(1, new ShortcutData("Main Menu", context.getString(StringIds.ccpl_menu), menuIntent));

            Intent longPressIntent = new Intent();
            longPressIntent.setAction("jp.obtenor.app.ccpl.ACTION_THEMER_ACTION" + System.currentTimeMillis());
            longPressIntent.setComponent(new ComponentName("jp.obtenor.app.ccpl",
                    "jp.obtenor.app.ccpl.Launcher"));
            longPressIntent.putExtra("jp.obtenor.app.ccpl.EXTRA_THEMER_ACTION",
                    "jp.obtenor.app.ccpl.EXTRA_THEMER_ACTION_TYPE_LONG_PRESS_MENU");
            setGesture(2, new ShortcutData("Themer Long Press Menu", context.getString(StringIds.ccpl_menu), longPressIntent));
        }
    }

    /**
     * Builds a new list on each call, so callers may change the result freely;
     * initDefaultBadgePackages stores these eight package names as the first badge set.
     */
    public static ArrayList<String> getDefaultBadgePackages() {
        ArrayList<String> app_key = new ArrayList<String>();

        app_key.add("com.android.dialer");
        app_key.add("com.android.phone");
        app_key.add("com.google.android.apps.messaging");
        app_key.add("com.android.contacts");
        app_key.add("com.google.android.dialer");
        app_key.add("com.google.android.gm");
        app_key.add("com.google.android.talk");
        app_key.add("com.android.mms");

        return app_key;
    }

    /**
     * Seeds only when the key is missing; a set that was saved empty still exists under the key
     * and stays empty. The list is copied into a HashSet because putStringSet takes a Set.
     */
    public static void initDefaultBadgePackages(Context context) {
        if (!getPrefs().contains("apps_badge_enabled")) {
            ArrayList<String> list = getDefaultBadgePackages();
            getPrefs().edit().putStringSet("apps_badge_enabled", new HashSet<String>(list)).commit();
        }
    }

    public static Intent getGestureIntent(int index) {
        Intent intent = null;
        String gesture = getPrefs().getString("gesture_" + index, "");
        if (!TextUtils.isEmpty(gesture)) {
            String[] separated = gesture.split("@@");
            if (separated.length > 1) {
                String intentStr = separated[1];
                DebugLog.log("ThemerSharedPreferences", "intentStr=" + intentStr);
                try {
                    if (!TextUtils.isEmpty(intentStr)) {
                        intent = Intent.parseUri(intentStr, Intent.URI_INTENT_SCHEME);
                    }

                } catch (URISyntaxException e) {
                }
            }
        }
        return intent;
    }

    /**
     * Returns the whole slot as ShortcutData, or null when the slot is empty, the intent field is
     * empty or the URI fails to parse. The icon path falls back to the name when the stored string
     * splits into only two fields.
     */
    public static ShortcutData getGestureAction(int index) {
        ShortcutData data = null;
        String gesture = getPrefs().getString("gesture_" + index, "");
        if (!TextUtils.isEmpty(gesture)) {
            // String.split drops trailing empty fields, so a string saved with an empty icon part,
            // such as Menu@@intent:...;end@@, yields two fields and the icon path becomes Menu.
            String[] separated = gesture.split("@@");
            String name = separated[0];
            String intentStr = separated[1];
            String iconPath = name;
            if (separated.length > 2) {
                iconPath = separated[2];
            }

            try {
                Intent intent;
                if (!TextUtils.isEmpty(intentStr)) {
                    intent = Intent.parseUri(intentStr, Intent.URI_INTENT_SCHEME);
                } else {
                    intent = null;
                }

                if (intent == null) {
                    return data;
                }
                data = new ShortcutData(name, iconPath, intent);
            } catch (URISyntaxException ex) {
            }
        }
        return data;
    }

    public static void setGesture(int index, ShortcutData action) {
        SharedPreferences.Editor editor = getPrefs().edit();
        String key = "gesture_" + index;
        if (action == null || TextUtils.isEmpty(action.name) || "No action".equals(action.name) || action.intent == null) {
            // Clearing uses apply and saves in the background, while a real action is saved with a
            // blocking commit.
            editor.putString(key, null).apply();
        } else {
            String actionString = action.name + "@@";
            if (action.intent != null) {
                actionString += action.intent.toUri(Intent.URI_INTENT_SCHEME);
            }
            actionString += "@@" + action.iconPath;
            editor.putString(key, actionString).commit();
        }
    }

    /**
     * Returns null, not an empty list, when the hide_apps set is missing or empty. Otherwise it
     * returns the non-empty package names in the set's iteration order.
     */
    public static ArrayList<String> getHiddenApps() {
        DebugLog.log("ThemerSharedPreferences", "getHiddenAppsInfo");
        ArrayList<String> hiddenApps = null;
        final Set<String> packageNameSet = getPrefs().getStringSet("hide_apps", null);
        if (packageNameSet != null && packageNameSet.size() > 0) {
            hiddenApps = new ArrayList<String>();
            for (String packageName : packageNameSet) {
                if (!TextUtils.isEmpty(packageName)) {
                    hiddenApps.add(packageName);
                }
            }
        }
        return hiddenApps;
    }

    public static String getExportedNameHistory() {
        return getPrefs().getString("themer_exported_name_history", "");
    }

    /**
     * The id is stored as its decimal string in the user_widgets set of the user widgets file; an
     * id already present returns early without a write.
     */
    public static void addUserWidget(int id) {
        if (isUserWidget(id)) {
            return;
        }
        SharedPreferences prefs = getUserWidgetsPrefs();
        // The set returned by getStringSet must not be modified, so it is copied into newSet,
        // changed there and written back whole.
        Set<String> set = prefs.getStringSet("user_widgets", new HashSet<String>());
        Set<String> newSet = new HashSet<String>();
        newSet.addAll(set);
        newSet.add(String.valueOf(id));
        prefs.edit().putStringSet("user_widgets", newSet).commit();
    }

    /**
     * Returns false without writing when the id is not in the set, and true after removing it.
     */
    public static boolean removeUserWidget(int id) {
        if (!isUserWidget(id)) {
            return false;
        }
        SharedPreferences prefs = getUserWidgetsPrefs();
        Set<String> set = prefs.getStringSet("user_widgets", new HashSet<String>());
        Set<String> newSet = new HashSet<String>();
        newSet.addAll(set);
        newSet.remove(String.valueOf(id));
        prefs.edit().putStringSet("user_widgets", newSet).commit();
        return true;
    }

    public static boolean isUserWidget(int id) {
        SharedPreferences prefs = getUserWidgetsPrefs();
        Set<String> set = prefs.getStringSet("user_widgets", new HashSet<String>());
        return set.contains(String.valueOf(id));
    }

    /**
     * Entries have the form package:millis. Any earlier entry for the same package is dropped
     * before the new time is added, so this method keeps one entry per package. The colon in the
     * prefix stops com.a from matching an entry for com.ab.
     */
    public static void markPlayStoreSent(String packageName) {
        SharedPreferences prefs = getAppDiscoveryPrefs();
        Set<String> set = prefs.getStringSet("play_store_sent", new HashSet<String>());
        Set<String> newSet = new HashSet<String>();
        for (String item : set) {
            if (!item.startsWith(packageName + ":")) {
                newSet.add(item);
            }
        }
        newSet.add(packageName + ":" + System.currentTimeMillis());
        prefs.edit().putStringSet("play_store_sent", newSet).commit();
    }

    /**
     * Returns the millis stored by markPlayStoreSent for the first entry with the package: prefix,
     * or -1 when there is none; for com.a:12345 it splits on the colon and parses 12345.
     */
    public static long getPlayStoreSentTime(String packageName) {
        SharedPreferences prefs = getAppDiscoveryPrefs();
        Set<String> set = prefs.getStringSet("play_store_sent", new HashSet<String>());
        for (String item : set) {
            if (item.startsWith(packageName + ":")) {
                return Long.parseLong(item.split(":")[1]);
            }
        }
        return -1;
    }

    /**
     * Widget values are keyed by the id's decimal string in the widgets file; an id with no value
     * yields an empty string.
     */
    public static String getWidgetValue(int id) {
        SharedPreferences prefs = getWidgetsPrefs();
        return prefs.getString("" + id, "");
    }

    /**
     * Every key in the widgets file must be a decimal int, as addWidget writes them; any other key
     * makes Integer.parseInt throw here.
     */
    public static ArrayList<Integer> getWidgetIds() {
        ArrayList<Integer> ids = new ArrayList<Integer>();
        SharedPreferences prefs = getWidgetsPrefs();
        for (String key : prefs.getAll().keySet()) {
            ids.add(Integer.parseInt(key));
        }
        return ids;
    }

    /**
     * Takes an id that is neither stored nor already handed out, saves the value under it with
     * commit, and records the id so that later calls in the same process skip it.
     */
    public static int addWidget(String value) {
        int id = nextWidgetId();
        getWidgetsPrefs().edit().putString("" + id, value).commit();
        generatedWidgetIds.add(id);
        return id;
    }

    /**
     * Only the stored value is deleted. The id stays in generatedWidgetIds, so nextWidgetId does
     * not hand it out again while this process lives.
     */
    public static void removeWidget(int id) {
        getWidgetsPrefs().edit().remove("" + id).commit();
    }

    /**
     * In-memory record of the ids given out by addWidget; it lasts as long as the process, and
     * nothing in this class removes entries from it.
     */
    private static ArrayList<Integer> generatedWidgetIds = new ArrayList<Integer>();

    // counts down from Integer.MAX_VALUE to the first id neither stored nor handed out yet
    private static int nextWidgetId() {
        SharedPreferences prefs = getWidgetsPrefs();
        Set<String> keySet = prefs.getAll().keySet();
        int id = Integer.MAX_VALUE;
        boolean isExist = true;

        while (isExist) {
            // An id already handed out is passed over by stepping down one, and the loop then
            // checks the new id against both the handed-out list and the stored keys.
            if (generatedWidgetIds.contains(id)) {
                id--;
                continue;
            }
            boolean found = false;
            // When id equals a stored key, id jumps to that key minus one and the whole key set is
            // checked again; the loop stops at the first id that matches no key. With stored keys
            // MAX and MAX-1 and nothing handed out, the trace goes MAX, then MAX-1, then MAX-2,
            // which is returned.
            for (String key : keySet) {
                if (id == Integer.parseInt(key)) {
                    id = Integer.parseInt(key) - 1;
                    found = true;
                    break;
                }
            }
            isExist = found ? true : false;
        }
        return id;
    }

    /**
     * Returns null, not an empty string, when no gesture is stored under the key in the swipe-up
     * file.
     */
    public static String getSwipeUpGesture(String key) {
        SharedPreferences prefs = getSwipeUpGesturesPrefs();
        return prefs.getString(key, null);
    }


    /**
     * The saved battery and weather style settings are indexes into these arrays, not the values
     * themselves; the getters below return the element at the saved index.
     */
    private static final int[] batteryStatusSteps = { 0, 25, 50, 75, 100 };
    private static final int[] weatherStatusSteps = { 2, 6, 10, 1, 3, 13, 14, 15 };

    /**
     * Both paths are built once at class load from the external storage root. Files there outlive
     * the app's own preferences, and the uuid and referrer getters read them when the preference
     * value is empty.
     */
    private static final String uuidDirectory = Environment.getExternalStorageDirectory() + "/United/CCPL/.uuid/";
    private static final String referrerDirectory = Environment.getExternalStorageDirectory() + "/United/CCPL/.referrer/";

    /**
     * Falls back to default_iconpack when no pack has been stored.
     */
    public static String getCurrentIconPack() {
        String currentIconPack = getPrefs().getString("themer_cur_icon_pack", "default_iconpack");
        DebugLog.log("ThemerSharedPreferences", "THEMER_CUR_ICON_PACK = " + currentIconPack);
        return currentIconPack;
    }

    public static void markReview() {
        getPrefs().edit().putBoolean("key_is_review", true).apply();
    }

    public static boolean isReview() {
        return getPrefs().getBoolean("key_is_review", false);
    }

    public static void setShowoffTheme(String value) {
        getPrefs().edit().putString("key_showoff_THEME", value).apply();
    }

    public static String getShowoffTheme() {
        return getPrefs().getString("key_showoff_THEME", "");
    }

    public static void setLastAdListTime(long time) {
        getPrefs().edit().putLong("key_last_time_get_adlist", time).commit();
    }

    public static long getLastAdListTime() {
        return getPrefs().getLong("key_last_time_get_adlist", 0);
    }

    /**
     * Unlike getHiddenApps, this returns an empty list rather than null when the set is missing or
     * empty.
     */
    public static ArrayList<String> getBadgeEnabledApps() {
        DebugLog.log("ThemerSharedPreferences", "getBadgeEnabledApps");
        final Set<String> packageNameSet = getPrefs().getStringSet("apps_badge_enabled", null);
        ArrayList<String> badgeApps = new ArrayList<String>();
        if (packageNameSet != null && packageNameSet.size() > 0) {
            for (String packageName : packageNameSet) {
                badgeApps.add(packageName);
            }
        }
        return badgeApps;
    }

    /**
     * An int setting that was never stored reads as 1, not 0.
     */
    public static int getIntSetting(String key) {
        SharedPreferences prefs = getPrefs();
        return prefs.getInt(key, 1);
    }

    /**
     * A null or empty key is ignored and nothing is written.
     */
    public static void putIntSetting(String key, int value) {
        SharedPreferences prefs = getPrefs();
        if (!TextUtils.isEmpty(key)) {
            prefs.edit().putInt(key, value).apply();
        }
    }

    public static boolean isHomescreenBadgeOn() {
        return getPrefs().getBoolean("homescreen_badge_status", true);
    }

    public static void setHomescreenBadge(boolean on) {
        getPrefs().edit().putBoolean("homescreen_badge_status", on).commit();
    }

    public static boolean isAppDrawerBadgeOn() {
        return getPrefs().getBoolean("appdrawer_badge_status", true);
    }

    public static void setAppDrawerBadge(boolean on) {
        getPrefs().edit().putBoolean("appdrawer_badge_status", on).commit();
    }

    public static boolean isMoveLastScreen() {
        return getPrefs().getBoolean("key_is_move_last_screen", false);
    }

    public static void setMoveLastScreen(boolean value) {
        getPrefs().edit().putBoolean("key_is_move_last_screen", value).commit();
    }

    public static String getCurrentTheme() {
        return getPrefs().getString("key_current_theme", "");
    }

    public static void setCurrentTheme(String name) {
        getPrefs().edit().putString("key_current_theme", name).commit();
    }

    public static boolean isDemoApi() {
        return getPrefs().getBoolean("key_is_demo_api", false);
    }

    public static boolean isProductMode() {
        return getPrefs().getBoolean("key_is_product_mode", true);
    }

    public static void setProductMode(boolean productMode) {
        getPrefs().edit().putBoolean("key_is_product_mode", productMode).commit();
    }

    /**
     * The saved value is an index into batteryStatusSteps and must stay within 0 to 4; with
     * nothing saved it is 3, which selects the fourth element, 75.
     */
    public static int getBatteryStatusStyle() {
        return batteryStatusSteps[getPrefs().getInt("key_battery_status_designer", 3)];
    }

    /**
     * Moves the saved index up by one and wraps to 0 after the last entry: when index i is below
     * length minus one the sum is i + 1, otherwise i + (-i) = 0. With five steps, 3 becomes 4 and
     * 4 becomes 0.
     */
    public static void cycleBatteryStatusStyle() {
        getPrefs().edit().putInt("key_battery_status_designer",
                getPrefs().getInt("key_battery_status_designer", 3)
                + (getPrefs().getInt("key_battery_status_designer", 3) < batteryStatusSteps.length - 1 ? 1 : -getPrefs().getInt("key_battery_status_designer", 3))
                ).commit();
    }

    /**
     * Uses the same index scheme as the battery style, with 0 as the default index, which selects
     * the first element, 2.
     */
    public static int getWeatherStatusStyle() {
        return weatherStatusSteps[getPrefs().getInt("key_weather_status_designer", 0)];
    }

    /**
     * Wraps after index 7 because weatherStatusSteps has eight entries: 6 becomes 7, and 7 becomes
     * 0.
     */
    public static void cycleWeatherStatusStyle() {
        getPrefs().edit().putInt("key_weather_status_designer",
                getPrefs().getInt("key_weather_status_designer", 0)
                + (getPrefs().getInt("key_weather_status_designer", 0) < weatherStatusSteps.length - 1 ? 1 : -getPrefs().getInt("key_weather_status_designer", 0))
                ).commit();
    }

    public static void setDemoApi(boolean value) {
        getPrefs().edit().putBoolean("key_is_demo_api", value).commit();
    }

    public static boolean isTerminalApiDone() {
        return getPrefs().getBoolean("key_is_terminal_api_done", false);
    }

    public static boolean isTerminalApiDoneCocoppa() {
        return getPrefs().getBoolean("key_is_terminal_api_done_cocoppa_", false);
    }

    public static boolean needsWeatherWidgetUpdate() {
        return getPrefs().getBoolean("need_weather_widget_update", false);
    }

    public static void setWeatherWidgetUpdateNeeded(boolean value) {
        getPrefs().edit().putBoolean("need_weather_widget_update", value).commit();
    }

    public static void setTerminalApiDoneCocoppa(boolean value) {
        getPrefs().edit().putBoolean("key_is_terminal_api_done_cocoppa_", value).commit();
    }

    public static void setTerminalApiDone(boolean value) {
        getPrefs().edit().putBoolean("key_is_terminal_api_done", value).commit();
    }

    /**
     * Finds the device id in three steps: the key_uuid preference, then uuid.txt under
     * uuidDirectory, then a new random UUID. A value found in the file is copied into the
     * preference, and a new one is saved in both places, so later calls return it from the
     * preference alone.
     */
    public static String getOrCreateUuid() {
        SharedPreferences prefs = getPrefs();
        String uuidStr = prefs.getString("key_uuid", "");

        if (TextUtils.isEmpty(uuidStr)) {
            FileReader fileReader;
            String filePath = uuidDirectory + "/uuid.txt";

            try {
                fileReader = new FileReader(filePath);
                BufferedReader bufferedReader = new BufferedReader(fileReader);
                // Lines are joined with no separator, so a one-line file yields that line. Read
                // errors, including a missing file, are swallowed and leave uuidStr empty.
                while (bufferedReader.ready()) {
                    uuidStr += bufferedReader.readLine();
                }
            } catch (Exception exception) {
            }
            if (TextUtils.isEmpty(uuidStr)) {
                uuidStr = UUID.randomUUID().toString();
                // The preference is committed before the file is written, so the new id is kept
                // and returned even when external storage cannot be written; file errors are
                // swallowed.
                prefs.edit().putString("key_uuid", uuidStr).commit();

                File dirFile;
                File file;
                File nomediaFile;
                OutputStreamWriter outputStreamWriter;

                dirFile = new File(uuidDirectory);
                if (!dirFile.exists()) {
                    dirFile.mkdirs();
                }
                file = new File(dirFile, "uuid.txt");
                // By platform convention, a .nomedia file tells the media scanner to skip this
                // folder.
                nomediaFile = new File(dirFile, ".nomedia");
                try {
                    if (!nomediaFile.exists()) {
                        nomediaFile.createNewFile();
                    }
                    // Opened in append mode; the file is written only on this path, where the read
                    // above produced nothing.
                    FileOutputStream fOut = new FileOutputStream(file, true);
                    outputStreamWriter = new OutputStreamWriter(fOut, "UTF-8");
                    BufferedWriter bufferedWriter = new BufferedWriter(outputStreamWriter);
                    bufferedWriter.write(uuidStr);
                    bufferedWriter.flush();
                    bufferedWriter.close();
                } catch (Exception exception) {
                }

            } else {
                prefs.edit().putString("key_uuid", uuidStr).commit();
            }
        }
        return uuidStr;
    }

    public static String getGcmRegistrationId() {
        return getPrefs().getString("key_gcm_registration_id", "");
    }

    public static void setGcmRegistrationId(String key) {
        getPrefs().edit().putString("key_gcm_registration_id", key).commit();
    }

    public static int getGcmAppVersion() {
        return getPrefs().getInt("key_gcm_app_ver", 0);
    }

    public static String getLastPostedRegistrationId() {
        return getPrefs().getString("key_last_posted_registration_id", "");
    }

    public static void setLastPostedRegistrationId(String key) {
        getPrefs().edit().putString("key_last_posted_registration_id", key).commit();
    }

    public static int getLastSentThemeVersion() {
        return getPrefs().getInt("key_last_sent_theme_version", 0);
    }

    public static void setLastSentThemeVersion(int version) {
        getPrefs().edit().putInt("key_last_sent_theme_version", version).commit();
    }

    /**
     * Joins the list with single spaces; package names contain no spaces, so getUpdateApps can
     * split them back apart.
     */
    public static void setUpdateApps(List<String> updateApps) {
        SharedPreferences prefs = getPrefs();
        if (updateApps.size() > 0) {
            prefs.edit().putString("key_update_apps", TextUtils.join(" ", updateApps)).commit();
        } else {
            prefs.edit().putString("key_update_apps", "").commit();
        }
    }

    /**
     * Appends without checking for duplicates, so adding the same package twice stores it twice.
     */
    public static void addUpdateApp(String packageName) {
        List<String> list = getUpdateApps();
        list.add(packageName);
        setUpdateApps(list);
    }

    /**
     * Returns a new mutable list on each call, and an empty or missing value gives an empty list,
     * so callers can add to the result and pass it back to setUpdateApps.
     */
    public static List<String> getUpdateApps() {
        String string = getPrefs().getString("key_update_apps", null);
        if (!TextUtils.isEmpty(string)) {
            List<String> ids = new ArrayList<String>();
            ids.addAll(Arrays.asList(TextUtils.split(string, " ")));
            return ids;
        } else {
            return new ArrayList<String>();
        }
    }

    /**
     * List.remove(Object) drops only the first matching entry, so a package added twice needs two
     * removals; the list is written back only when the package was present.
     */
    public static void removeUpdateApp(String packageName) {
        try {
            List<String> list = getUpdateApps();
            if (list.contains(packageName)) {
                list.remove(packageName);
                setUpdateApps(list);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Adds the id only when it is absent, then writes the space-joined list back with commit.
     */
    public static void addProductId(String productId) {
        SharedPreferences prefs = getPrefs();
        List<String> list = getProductIds();
        if (!list.contains(productId)) {
            list.add(productId);
            prefs.edit().putString("key_product_ids", TextUtils.join(" ", list)).commit();
        }
    }

    /**
     * Appends the stored ids to the caller's own list, so the argument is changed, and writes the
     * combined list without removing duplicates; for an argument of [b] with a b stored, the saved
     * result is b a b.
     */
    public static void addAllProductIds(List<String> productIds) {
        SharedPreferences prefs = getPrefs();
        productIds.addAll(getProductIds());
        prefs.edit().putString("key_product_ids", TextUtils.join(" ", productIds)).commit();
    }

    /**
     * Only a missing key takes the empty fallback here. An empty stored string is split by
     * TextUtils.split into an empty array, so both paths return an empty list.
     */
    public static List<String> getProductIds() {
        String string = getPrefs().getString("key_product_ids", null);
        if (string != null) {
            List<String> ids = new ArrayList<String>();
            ids.addAll(Arrays.asList(TextUtils.split(string, " ")));
            return ids;
        } else {
            return new ArrayList<String>();
        }
    }

    public static void setNotificationThemeIds(List<String> ids) {
        getPrefs().edit().putString("key_notification_theme_id", TextUtils.join(" ", ids)).apply();
    }

    /**
     * Merges two sources of theme ids: folder names under ThemeCache on external storage that
     * parse as a long, and the space-separated ids saved by setNotificationThemeIds.
     */
    public static List<String> getThemeCacheList() {
        SharedPreferences prefs = getPrefs();
        List<String> themeCacheList = new ArrayList<String>();

        String path = Environment.getExternalStorageDirectory() + "/United/CCPL/ThemeCache/";
        File cacheFolder = new File(path);
        if (cacheFolder.exists()) {
            File[] folderList = cacheFolder.listFiles();
            for (int i = 0; i < folderList.length; i++) {
                File file = folderList[i];
                try {
                    // only numeric folder names are theme ids
                    Long.valueOf(file.getName()).longValue();
                    themeCacheList.add(file.getName());
                } catch (Exception e) {
                    // A folder name that is not a number throws NumberFormatException, which is
                    // logged, and that folder is skipped.
                    e.printStackTrace();
                }
            }
        }
        String string = prefs.getString("key_notification_theme_id", null);
        if (string != null) {
            themeCacheList.addAll(Arrays.asList(TextUtils.split(string, " ")));
        }

        // Passing through a HashSet removes ids found in both sources, and it also leaves the
        // returned order undefined.
        Set<String> tempList = new HashSet<String>();
        tempList.addAll(themeCacheList);
        themeCacheList = new ArrayList<String>();
        themeCacheList.addAll(tempList);

        DebugLog.log("themelist", String.valueOf(themeCacheList));
        return themeCacheList;
    }

    public static long getTerminalId() {
        return getPrefs().getLong("key_terminal_id", 0L);
    }

    public static void setTerminalId(long terminal_id) {
        getPrefs().edit().putLong("key_terminal_id", terminal_id).commit();
    }

    public static boolean isReviewPopupAllowed() {
        return getPrefs().getBoolean("key_allow_popup_review", true);
    }

    public static void setReviewPopupAllowed(boolean value) {
        getPrefs().edit().putBoolean("key_allow_popup_review", value).commit();
    }

    public static boolean isSetDefaultPopupAllowed() {
        return getPrefs().getBoolean("key_allow_popup_set_default", true);
    }

    public static void setSetDefaultPopupAllowed(boolean value) {
        getPrefs().edit().putBoolean("key_allow_popup_set_default", value).commit();
    }

    public static boolean isNotificationAllowed() {
        return getPrefs().getBoolean("key_allow_notification", true);
    }

    public static void setNotificationAllowed(boolean value) {
        getPrefs().edit().putBoolean("key_allow_notification", value).commit();
    }

    public static boolean isNewThemeNotificationOn() {
        return getPrefs().getBoolean("key_notification_new_theme", true);
    }

    public static void setNewThemeNotification(boolean value) {
        getPrefs().edit().putBoolean("key_notification_new_theme", value).apply();
    }

    /**
     * With nothing stored, the bar defaults to the inverse of BuildUtil.isAtLeast for Lollipop.
     */
    public static boolean isNotificationBarEnabled() {
        return getPrefs().getBoolean("key_notification_bar", !BuildUtil.isAtLeast(Build.VERSION_CODES.LOLLIPOP));
    }

    public static void setNotificationBarEnabled(boolean value) {
        getPrefs().edit().putBoolean("key_notification_bar", value).commit();
    }

    public static void setBadgeLauncherSettingMenu(boolean flg) {
        getPrefs().edit().putBoolean("key_badge_flg_menu_launcher_setting", flg).commit();
    }

    public static int getStoreDownloadCount() {
        return getPrefs().getInt("key_store_dl_count", 0);
    }

    public static void setStoreDownloadCount(int count) {
        getPrefs().edit().putInt("key_store_dl_count", count).commit();
    }

    /**
     * Raises the store download count first, then decides. A count of 2 shows the popup; 5 shows
     * it and records the time; any later multiple of 5 shows it only when at least 86400000 ms,
     * one day, has passed since the recorded time. Once markReview has run, the count still rises
     * but the method returns false.
     */
    public static boolean shouldShowReviewPopup() {
        boolean stp = false;
        incrementStoreDownloadCount();
        if (!isReview()) {
            if (getStoreDownloadCount() == 2) {
                stp = true;
            } else if (getStoreDownloadCount() == 5) {
                setLastReviewPopupTime(System.currentTimeMillis());
                stp = true;
            } else if (getStoreDownloadCount() % 5 == 0) {
                long date = System.currentTimeMillis() - getLastReviewPopupTime();
                if (86400000 <= date) {
                    setLastReviewPopupTime(System.currentTimeMillis());
                    stp = true;
                } else {
                    // When the day has not passed, the count is moved back by one, so the next
                    // call reaches the same multiple of 5 again and repeats the day check; a count
                    // of 10 shown too early is stored as 9, and the next call tries 10 again.
                    setStoreDownloadCount(getStoreDownloadCount() - 1);
                }
            }
        }
        return stp;
    }

    public static void incrementStoreDownloadCount() {
        setStoreDownloadCount(getStoreDownloadCount() + 1);
    }

    public static long getLastReviewPopupTime() {
        return getPrefs().getLong("key_last_review_popup_showed_date", 0);
    }

    public static void setLastReviewPopupTime(long time) {
        getPrefs().edit().putLong("key_last_review_popup_showed_date", time).commit();
    }

    public static boolean isInitialNotificationAlarmSet() {
        return getPrefs().getBoolean("key_initial_notification_alarm_set", false);
    }

    public static void markInitialNotificationAlarmSet() {
        getPrefs().edit().putBoolean("key_initial_notification_alarm_set", true).commit();
    }

    public static boolean isCocoppaMypageAgreed() {
        return getPrefs().getBoolean("key_is_open_cocoppa_mypage_agree", false);
    }

    public static void setCocoppaMypageAgreed(boolean value) {
        getPrefs().edit().putBoolean("key_is_open_cocoppa_mypage_agree", value).apply();
    }

    public static void setDrawerReloadWorkspace(boolean value) {
        getPrefs().edit().putBoolean("drawer_reload_workspace", value).commit();
    }

    public static boolean isAddShortcutDialogAllowed() {
        return getPrefs().getBoolean("key_add_shortcut_dialog", true);
    }

    public static void setAddShortcutDialogAllowed(boolean value) {
        getPrefs().edit().putBoolean("key_add_shortcut_dialog", value).commit();
    }

    public static boolean isIconUpdatePopupAllowed() {
        return getPrefs().getBoolean("key_allow_popup_icon_update_completed", true);
    }

    public static void setIconUpdatePopupAllowed(boolean value) {
        getPrefs().edit().putBoolean("key_allow_popup_icon_update_completed", value).commit();
    }

    public static boolean isGestureSettingPopupAllowed() {
        return getPrefs().getBoolean("key_allow_popup_gesture_Setting_completed", true);
    }

    public static void setGestureSettingPopupAllowed(boolean value) {
        getPrefs().edit().putBoolean("key_allow_popup_gesture_Setting_completed", value).commit();
    }

    public static void markDownloadSomething() {
        getPrefs().edit().putBoolean("key_download_something_flg", true).commit();
    }

    public static boolean hasDownloadedSomething() {
        return getPrefs().getBoolean("key_download_something_flg", false);
    }

    /**
     * Writes the same id under all four widget theme keys, each with its own commit, so
     * getWidgetThemeId returns it for every widget kind.
     */
    public static void setWidgetThemeIds(long widgetTheme) {
        SharedPreferences prefs = getPrefs();
        prefs.edit().putLong("key_current_battery_widget_theme", widgetTheme).commit();
        prefs.edit().putLong("key_current_search_widget_theme", widgetTheme).commit();
        prefs.edit().putLong("key_current_clock_widget_theme", widgetTheme).commit();
        prefs.edit().putLong("key_current_weather_widget_theme", widgetTheme).commit();

    }

    /**
     * Picks the key by a case-insensitive substring match on the resource name, tested in the
     * order battery, search, clock, weather; the first match wins, so Clock_Weather reads the
     * clock key. A name that matches none of them, or a key never set, gives 0.
     */
    public static long getWidgetThemeId(String resourceName) {
        long themeId = 0;
        SharedPreferences prefs = getPrefs();

        if (resourceName.toLowerCase().contains("battery")) {
            themeId = prefs.getLong("key_current_battery_widget_theme", 0);

        } else if (resourceName.toLowerCase().contains("search")) {
            themeId = prefs.getLong("key_current_search_widget_theme", 0);

        } else if (resourceName.toLowerCase().contains("clock")) {
            themeId = prefs.getLong("key_current_clock_widget_theme", 0);

        } else if (resourceName.toLowerCase().contains("weather")) {
            themeId = prefs.getLong("key_current_weather_widget_theme", 0);

        }
        return themeId;
    }


    public static void setLiked(boolean value) {
        getPrefs().edit().putBoolean("key_like_done", value).commit();
    }

    public static boolean isLiked() {
        return getPrefs().getBoolean("key_like_done", false);
    }

    public static void setDownloadDone(boolean value) {
        getPrefs().edit().putBoolean("key_download_done", value).commit();
    }

    public static boolean isDownloadDone() {
        return getPrefs().getBoolean("key_download_done", false);
    }

    public static void setBuyDone(boolean value) {
        getPrefs().edit().putBoolean("key_buy_done", value).commit();
    }

    public static boolean isBuyDone() {
        return getPrefs().getBoolean("key_buy_done", false);
    }

    public static void setWallpaperChangeTime(long time) {
        getPrefs().edit().putLong("key_wallpaper_change_time", time).commit();
    }

    public static void setNeedWallpaperReload(boolean value) {
        getPrefs().edit().putBoolean("key_need_wallpaper_reload", value).commit();
    }

    public static boolean isFirstApplyThemeDone() {
        return getPrefs().getBoolean("key_first_apply_theme_done", false);
    }

    public static void markFirstApplyThemeDone() {
        getPrefs().edit().putBoolean("key_first_apply_theme_done", true).commit();
    }

    /**
     * Returns the version code saved by the previous call, or 0 the first time, and replaces it
     * with the current code from BuildUtil; a second call under the same version therefore returns
     * the current code.
     */
    public static int swapCurrentVersionCode() {
        SharedPreferences prefs = getPrefs();
        int oldVer = prefs.getInt("key_current_version_code", 0);
        prefs.edit().putInt("key_current_version_code", BuildUtil.getVersionCode(appContext)).commit();
        return oldVer;
    }

    public static void setTrackingApps(String value) {
        getPrefs().edit().putString("key_tracking_apps", value).commit();
    }

    public static String getTrackingApps() {
        return getPrefs().getString("key_tracking_apps", "");
    }

    public static int getThemeDownloadCount() {
        return getPrefs().getInt("key_theme_dl_count", 0);
    }

    public static void incrementThemeDownloadCount() {
        getPrefs().edit().putInt("key_theme_dl_count", getThemeDownloadCount() + 1).commit();
    }

    public static void setDefaultDialogForApply(boolean value) {
        getPrefs().edit().putBoolean("key_is_show_default_dialog_for_apply", value).apply();
    }

    public static boolean isDefaultDialogForApplyShown() {
        return getPrefs().getBoolean("key_is_show_default_dialog_for_apply", false);
    }

    public static void setFirstLaunchTime(long time) {
        getPrefs().edit().putLong("key_first_launch_time", time).apply();
    }

    /**
     * -1 marks that no first launch time has been stored; getLastDefaultDialogTime below uses the
     * same default.
     */
    public static long getFirstLaunchTime() {
        return getPrefs().getLong("key_first_launch_time", -1L);
    }

    public static void setLastDefaultDialogTime(long time) {
        getPrefs().edit().putLong("key_last_time_default_dialog_for_apply", time).apply();
    }

    public static long getLastDefaultDialogTime() {
        return getPrefs().getLong("key_last_time_default_dialog_for_apply", -1L);
    }

    /**
     * Uses the same fallback as getOrCreateUuid: an empty preference is filled from referrer.txt,
     * and a non-empty file value is copied back into the preference. When both are empty it
     * returns an empty string and writes nothing.
     */
    public static String getReferrer() {
        SharedPreferences prefs = getPrefs();

        String referrer = prefs.getString("key_referrer", "");
        if (TextUtils.isEmpty(referrer)) {

            FileReader fileReader;
            String filePath = referrerDirectory + "/referrer.txt";

            try {
                fileReader = new FileReader(filePath);
                BufferedReader bufferedReader = new BufferedReader(fileReader);
                while (bufferedReader.ready()) {
                    referrer += bufferedReader.readLine();
                }
            } catch (Exception e) {
            }
            if (!TextUtils.isEmpty(referrer)) {
                prefs.edit().putString("key_referrer", referrer).commit();
            }

        }
        return referrer;
    }

    /**
     * An empty referrer is ignored, so this method never clears a stored value. Otherwise the
     * preference is committed first, and referrer.txt is deleted and written again so it holds
     * only the new value; file errors are swallowed after the preference is saved.
     */
    public static void setReferrer(String referrer) {
        if (!TextUtils.isEmpty(referrer)) {
            getPrefs().edit().putString("key_referrer", referrer).commit();

            File dirFile;
            File file;
            File nomediaFile;
            OutputStreamWriter outputStreamWriter;

            dirFile = new File(referrerDirectory);
            if (!dirFile.exists()) {
                dirFile.mkdirs();
            }
            file = new File(dirFile, "referrer.txt");
            if (file.exists()) {
                file.delete();
            }
            nomediaFile = new File(dirFile, ".nomedia");
            try {
                if (!nomediaFile.exists()) {
                    nomediaFile.createNewFile();
                }
                FileOutputStream fOut = new FileOutputStream(file, true);
                outputStreamWriter = new OutputStreamWriter(fOut, "UTF-8");
                BufferedWriter bufferedWriter = new BufferedWriter(outputStreamWriter);
                bufferedWriter.write(referrer);
                bufferedWriter.flush();
                bufferedWriter.close();
            } catch (Exception e) {
            }
        }
    }

    /**
     * Uses the same preference-then-file fallback as getReferrer, with sub_referrer.txt in the
     * same folder and its own key.
     */
    public static String getSubReferrer() {
        SharedPreferences prefs = getPrefs();
        String subReferrer = prefs.getString("key_sub_referrer", "");
        if (TextUtils.isEmpty(subReferrer)) {

            FileReader fileReader;
            String filePath = referrerDirectory + "/sub_referrer.txt";

            try {
                fileReader = new FileReader(filePath);
                BufferedReader bufferedReader = new BufferedReader(fileReader);
                while (bufferedReader.ready()) {
                    subReferrer += bufferedReader.readLine();
                }
            } catch (Exception e) {
            }
            if (!TextUtils.isEmpty(subReferrer)) {
                prefs.edit().putString("key_sub_referrer", subReferrer).commit();
            }

        }
        return subReferrer;
    }

    public static boolean isPremium() {
        return getPrefs().getBoolean("key_is_premium", false);
    }

    public static void setPremium(boolean value) {
        getPrefs().edit().putBoolean("key_is_premium", value).commit();
    }

    public static boolean isMergePremiumTheme() {
        return getPrefs().getBoolean("key_merge_premium_theme", false);
    }

    public static void setMergePremiumTheme(boolean value) {
        getPrefs().edit().putBoolean("key_merge_premium_theme", value).commit();
    }

    /**
     * Works like setReferrer, but for sub_referrer.txt: empty input is ignored, the preference is
     * saved first, and the file is replaced.
     */
    public static void setSubReferrer(String subReferrer) {
        if (!TextUtils.isEmpty(subReferrer)) {
            getPrefs().edit().putString("key_sub_referrer", subReferrer).commit();

            File dirFile;
            File file;
            File nomediaFile;
            OutputStreamWriter outputStreamWriter;

            dirFile = new File(referrerDirectory);
            if (!dirFile.exists()) {
                dirFile.mkdirs();
            }
            file = new File(dirFile, "sub_referrer.txt");
            if (file.exists()) {
                file.delete();
            }
            nomediaFile = new File(dirFile, ".nomedia");
            try {
                if (!nomediaFile.exists()) {
                    nomediaFile.createNewFile();
                }
                FileOutputStream fOut = new FileOutputStream(file, true);
                outputStreamWriter = new OutputStreamWriter(fOut, "UTF-8");
                BufferedWriter bufferedWriter = new BufferedWriter(outputStreamWriter);
                bufferedWriter.write(subReferrer);
                bufferedWriter.flush();
                bufferedWriter.close();
            } catch (Exception e) {
            }
        }

    }

    /**
     * Uses the same preference-then-file fallback as getReferrer, with content_referrer.txt and
     * the key_content_referrer key.
     */
    public static String getContentReferrer() {
        SharedPreferences prefs = getPrefs();
        String referrer = prefs.getString("key_content_referrer", "");
        if (TextUtils.isEmpty(referrer)) {

            FileReader fileReader;
            String filePath = referrerDirectory + "/content_referrer.txt";

            try {
                fileReader = new FileReader(filePath);
                BufferedReader bufferedReader = new BufferedReader(fileReader);
                while (bufferedReader.ready()) {
                    referrer += bufferedReader.readLine();
                }
            } catch (Exception e) {
            }
            if (!TextUtils.isEmpty(referrer)) {
                prefs.edit().putString("key_content_referrer", referrer).commit();
            }

        }
        return referrer;
    }

    /**
     * Works like setReferrer, but for content_referrer.txt: empty input is ignored, the preference
     * is committed, and the file is deleted and written again.
     */
    public static void setContentReferrer(String content_referrer) {
        if (!TextUtils.isEmpty(content_referrer)) {
            getPrefs().edit().putString("key_content_referrer", content_referrer).commit();

            File dirFile;
            File file;
            File nomediaFile;
            OutputStreamWriter outputStreamWriter;

            dirFile = new File(referrerDirectory);
            if (!dirFile.exists()) {
                dirFile.mkdirs();
            }
            file = new File(dirFile, "content_referrer.txt");
            if (file.exists()) {
                file.delete();
            }
            nomediaFile = new File(dirFile, ".nomedia");
            try {
                if (!nomediaFile.exists()) {
                    nomediaFile.createNewFile();
                }
                FileOutputStream fOut = new FileOutputStream(file, true);
                outputStreamWriter = new OutputStreamWriter(fOut, "UTF-8");
                BufferedWriter bufferedWriter = new BufferedWriter(outputStreamWriter);
                bufferedWriter.write(content_referrer);
                bufferedWriter.flush();
                bufferedWriter.close();
            } catch (Exception e) {
            }
        }
    }

    public static boolean isLocationMode() {
        return getPrefs().getBoolean("key_set_location_mode", false);
    }

    public static void enableLocationMode() {
        getPrefs().edit().putBoolean("key_set_location_mode", true).commit();
    }

    /**
     * Stores flattened component strings in a set. The set from getStringSet must not be changed,
     * so a copy is edited and written back; empty input is ignored.
     */
    public static void addAllianceIcon(String component) {
        if (!TextUtils.isEmpty(component)) {
            SharedPreferences prefs = getPrefs();
            Set<String> set = prefs.getStringSet("key_alliance_icon_on_homescreen", new HashSet<String>());
            Set<String> newSet = new HashSet<String>(set);
            newSet.add(component);
            prefs.edit().putStringSet("key_alliance_icon_on_homescreen", newSet).commit();
        }
    }

    /**
     * Returns the stored set itself, or the empty default; callers copy it before changing it, as
     * removeAllianceIcon does.
     */
    public static Set<String> getAllianceIcons() {
        SharedPreferences prefs = getPrefs();
        return prefs.getStringSet("key_alliance_icon_on_homescreen", new HashSet<String>());
    }

    /**
     * Compares in flattenToShortString form, so stored entries must use that short form to match;
     * a null component gives false.
     */
    public static boolean isAllianceIcon(ComponentName componentName) {
        if (componentName != null && !TextUtils.isEmpty(componentName.flattenToShortString())) {
            DebugLog.log("alliance", componentName.flattenToShortString());
            return getAllianceIcons().contains(componentName.flattenToShortString());
        } else {
            return false;
        }

    }

    /**
     * Works on a copy of the stored set and writes only when the component was present.
     */
    public static void removeAllianceIcon(String component) {
        if (!TextUtils.isEmpty(component)) {
            Set<String> set = new HashSet<String>(getAllianceIcons());
            if (set.contains(component)) {
                set.remove(component);
                getPrefs().edit().putStringSet("key_alliance_icon_on_homescreen", set).commit();
            }
        }
    }

    public static void clearAllianceIcons() {
        SharedPreferences prefs = getPrefs();
        Set<String> set = new HashSet<String>();
        prefs.edit().putStringSet("key_alliance_icon_on_homescreen", set).commit();
    }

    public static void setAppUpdate(boolean value) {
        getPrefs().edit().putBoolean("key_is_app_update", value).commit();
    }

    public static boolean isAppUpdate() {
        return getPrefs().getBoolean("key_is_app_update", false);
    }

    public static void setNewThemeJson(String json) {
        getPrefs().edit().putString("key_new_theme_json", json).apply();
    }

    public static String getNewThemeJson() {
        return getPrefs().getString("key_new_theme_json", "");
    }

    public static void setDpi(float dpi) {
        getPrefs().edit().putFloat("key_dpi", dpi).commit();
    }

    /**
     * -1 marks that no dpi has been saved.
     */
    public static float getDpi() {
        return getPrefs().getFloat("key_dpi", -1f);
    }

    public static boolean isStoreBadge() {
        return getPrefs().getBoolean("key_store_badge", false);
    }

    public static void setStoreBadge(boolean value) {
        getPrefs().edit().putBoolean("key_store_badge", value).apply();
    }

    /**
     * The tag and the time it was saved are written in two separate commits; getCocoppaTag uses
     * that time to decide whether the tag has expired.
     */
    public static void setCocoppaTag(String value) {
        SharedPreferences prefs = getPrefs();
        prefs.edit().putString("key_cocoppa_tag", value).commit();
        prefs.edit().putLong("key_cocoppa_tagtime", System.currentTimeMillis()).commit();
    }

    // the tag expires one hour after it was stored
    public static String getCocoppaTag() {
        SharedPreferences prefs = getPrefs();
        // A tag that was never stored has a saved time of 0, so the difference equals the current
        // epoch millis, which always counts as expired. In that case both keys are reset and an
        // empty string is returned.
        long time = System.currentTimeMillis() - prefs.getLong("key_cocoppa_tagtime", 0);
        String value;
        if (time > 3600000) {
            prefs.edit().putString("key_cocoppa_tag", "").commit();
            prefs.edit().putLong("key_cocoppa_tagtime", 0).commit();
            value = "";
        } else {
            value = prefs.getString("key_cocoppa_tag", "");
        }
        return value;
    }

    /**
     * Caller keys are stored with the cachepackage: prefix, and no other key in this class starts
     * with it, so a cache key cannot overwrite another setting in the main file.
     */
    public static void setCachedPackage(String key, String packageName) {
        getPrefs().edit().putString("cachepackage:" + key, packageName).apply();
    }

    public static String getCachedPackage(String key) {
        return getPrefs().getString("cachepackage:" + key, "");
    }
    public static boolean hasShownCoachMark() {
        return getPrefs().getBoolean("key_has_shown_coach_mark", false);
    }

    /**
     * Returns the result of commit, which is true when the new value was written to disk.
     */
    public static boolean setCoachMarkShown(boolean shown) {
        return getPrefs().edit().putBoolean("key_has_shown_coach_mark", shown).commit();
    }
}
