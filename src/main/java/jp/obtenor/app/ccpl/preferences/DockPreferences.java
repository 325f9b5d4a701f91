/*
 * Reads the dock's two visibility flags from the shared launcher settings file. Both default to
 * true, so with no stored value the dock and its separator count as visible.
 */
package jp.obtenor.app.ccpl.preferences;

import android.content.Context;
import android.content.SharedPreferences;

public class DockPreferences {

	public static boolean isDockVisible(Context context) {
		SharedPreferences sp = context.getSharedPreferences("jp.obtenor.app.ccpl_launcher_settings_preferences", Context.MODE_MULTI_PROCESS);
		return sp.getBoolean("jp.obtenor.app.ccpl.dock_visibility", true);
	}

	public static boolean isDockSeparatorVisible(Context context) {
		SharedPreferences sp = context.getSharedPreferences("jp.obtenor.app.ccpl_launcher_settings_preferences", Context.MODE_MULTI_PROCESS);
		return sp.getBoolean("jp.obtenor.app.ccpl.dock_separator_visibility", true);
	}
}
