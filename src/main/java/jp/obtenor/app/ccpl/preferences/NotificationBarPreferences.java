/*
 * Reads notification and navigation bar settings from the shared launcher settings file, returning
 * fixed defaults when keys are unset. Only the transparency flag has a computed default, taken
 * from TransparencyHelper, and only that getter logs its result.
 */
package jp.obtenor.app.ccpl.preferences;

import android.content.Context;
import android.content.SharedPreferences;

import jp.obtenor.app.widgets.TransparencyHelper;
import jp.obtenor.app.ccpl.log.DebugLog;

public class NotificationBarPreferences {

	public static boolean isNotificationBarVisible(Context context) {
		SharedPreferences sp = context.getSharedPreferences("jp.obtenor.app.ccpl_launcher_settings_preferences", Context.MODE_MULTI_PROCESS);
		// Visibility and autohide are separate keys, and both are true when unset.
		return sp.getBoolean("jp.obtenor.app.ccpl.notification_bar_visibility", true);
	}

	public static boolean isNotificationBarAutohide(Context context) {
		SharedPreferences sp = context.getSharedPreferences("jp.obtenor.app.ccpl_launcher_settings_preferences", Context.MODE_MULTI_PROCESS);
		return sp.getBoolean("jp.obtenor.app.ccpl.notification_bar_autohide", true);
	}

	public static boolean isNotificationBarTransparency(Context context) {
		SharedPreferences sp = context.getSharedPreferences("jp.obtenor.app.ccpl_launcher_settings_preferences", Context.MODE_MULTI_PROCESS);
		// The default argument is evaluated before getBoolean, so
		// TransparencyHelper.getDefaultTransparency runs on every call even when a value is
		// stored.
		boolean result = sp.getBoolean("jp.obtenor.app.ccpl.notification_bar_transparency", TransparencyHelper.getDefaultTransparency(context));
		// Every read writes a debug log line tagged PreferencesProvider.
		DebugLog.log("PreferencesProvider", "getNotificationBarTransparency "+result);
		return result;
	}

	public static int getNotificationBarColor(Context context) {
		SharedPreferences sp = context.getSharedPreferences("jp.obtenor.app.ccpl_launcher_settings_preferences", Context.MODE_MULTI_PROCESS);
		// Bar colors are ARGB ints. The notification default 0xff010101 and the navigation default
		// 0xff000000 are both fully opaque.
		return sp.getInt("jp.obtenor.app.ccpl.notification_bar_color", 0xff010101);
	}

	public static int getNavigationBarColor(Context context) {
		SharedPreferences sp = context.getSharedPreferences("jp.obtenor.app.ccpl_launcher_settings_preferences", Context.MODE_MULTI_PROCESS);
		return sp.getInt("jp.obtenor.app.ccpl.navigation_bar_color", 0xff000000);
	}

	public static boolean isNotificationBarAutoColor(Context context){
		SharedPreferences sp = context.getSharedPreferences("jp.obtenor.app.ccpl_launcher_settings_preferences", Context.MODE_MULTI_PROCESS);
		return sp.getBoolean("jp.obtenor.app.ccpl.notification_bar_auto_color", false);
	}
}
