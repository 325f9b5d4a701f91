/*
 * Reads two icon settings from the shared launcher settings file: whether icon settings apply
 * globally, which defaults to true, and an icon size, which defaults to 48.
 */
package jp.obtenor.app.ccpl.preferences;

import android.content.Context;
import android.content.SharedPreferences;

public class IconPreferences {

	public static boolean isIconSettingsApplyGlobal(Context context) {
		SharedPreferences sp = context.getSharedPreferences("jp.obtenor.app.ccpl_launcher_settings_preferences", Context.MODE_MULTI_PROCESS);
		return sp.getBoolean("jp.obtenor.app.ccpl.icon_settings_apply_global",true);
	}

	public static int getIconSettingsIconSize(Context context) {
		SharedPreferences sp = context.getSharedPreferences("jp.obtenor.app.ccpl_launcher_settings_preferences", Context.MODE_MULTI_PROCESS);
		// Integer.valueOf boxes the int and the return unboxes it, so the stored value passes
		// through unchanged.
		return Integer.valueOf(sp.getInt("jp.obtenor.app.ccpl.icon_settings_icon_size", 48));
	}
}
