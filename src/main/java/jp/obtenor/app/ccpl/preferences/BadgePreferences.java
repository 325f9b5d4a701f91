/*
 * Reads badge appearance settings from the shared launcher settings file, one key per getter, and
 * returns a fixed default when the key is unset. MODE_MULTI_PROCESS makes Android recheck the file
 * on each call, so values written by another process are seen.
 */
package jp.obtenor.app.ccpl.preferences;

import android.content.Context;
import android.content.SharedPreferences;

public class BadgePreferences {

	public static int getBadgeBackgroundColor(Context context) {
		SharedPreferences sp = context.getSharedPreferences("jp.obtenor.app.ccpl_launcher_settings_preferences", Context.MODE_MULTI_PROCESS);
		// Colors are packed ARGB ints. The default keeps alpha 0xcc over black, so the badge is
		// partly see-through.
		return sp.getInt("jp.obtenor.app.ccpl.badge_bg_color", 0xcc000000);
	}

	public static int getBadgeBorderColor(Context context) {
		SharedPreferences sp = context.getSharedPreferences("jp.obtenor.app.ccpl_launcher_settings_preferences", Context.MODE_MULTI_PROCESS);
		return sp.getInt("jp.obtenor.app.ccpl.badge_border_color", 0xffffffff);
	}

	public static int getBadgeBorderWidth(Context context) {
		SharedPreferences sp = context.getSharedPreferences("jp.obtenor.app.ccpl_launcher_settings_preferences", Context.MODE_MULTI_PROCESS);
		// Width, shape and position come back as stored, with no range check. Unset keys give 2, 2
		// and 1.
		return sp.getInt("jp.obtenor.app.ccpl.badge_border_width", 2);
	}

	public static int getBadgeShape(Context context) {
		SharedPreferences sp = context.getSharedPreferences("jp.obtenor.app.ccpl_launcher_settings_preferences", Context.MODE_MULTI_PROCESS);
		return sp.getInt("jp.obtenor.app.ccpl.badge_shape", 2);
	}

	public static int getBadgePosition(Context context) {
		SharedPreferences sp = context.getSharedPreferences("jp.obtenor.app.ccpl_launcher_settings_preferences", Context.MODE_MULTI_PROCESS);
		return sp.getInt("jp.obtenor.app.ccpl.badge_position", 1);
	}

	public static int getBadgeTextColor(Context context) {
		SharedPreferences sp = context.getSharedPreferences("jp.obtenor.app.ccpl_launcher_settings_preferences", Context.MODE_MULTI_PROCESS);
		// The default is opaque white, the same as the border color default.
		return sp.getInt("jp.obtenor.app.ccpl.badge_text_color", 0xffffffff);
	}
}
