/*
 * Reads home screen, icon, wallpaper and layout settings from the shared launcher settings file.
 * Each getter is keyed to one preference and returns a fixed default when that key is unset. Every
 * call fetches the SharedPreferences again in multi-process mode, so a value written in another
 * process is seen on the next call. The three icon-size getters share one mapping that turns older
 * stored pixel values into levels 1 to 3, and two of them then pick a dimension resource for that
 * level. Nothing here writes values, and stored numbers come back unchecked.
 */
package jp.obtenor.app.ccpl.preferences;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;

import jp.obtenor.app.widgets.R;

public class HomescreenPreferences {

	public static boolean isGeneralSearchEnabled(Context context) {
		SharedPreferences sp = context.getSharedPreferences("jp.obtenor.app.ccpl_launcher_settings_preferences", Context.MODE_MULTI_PROCESS);
		return sp.getBoolean("jp.obtenor.app.ccpl.homescreen_general_search",
				false);
	}

	public static int getCellCountX(Context context) {
		SharedPreferences sp = context.getSharedPreferences("jp.obtenor.app.ccpl_launcher_settings_preferences", Context.MODE_MULTI_PROCESS);
		// Grid columns and rows default to 4 by 5 and are returned without bounds checks, so a
		// stored 0 reaches callers as 0.
		return sp.getInt("jp.obtenor.app.ccpl.homescreen_cellcount_x",4);
	}

	public static int getCellCountY(Context context) {
		SharedPreferences sp = context.getSharedPreferences("jp.obtenor.app.ccpl_launcher_settings_preferences", Context.MODE_MULTI_PROCESS);
		return sp.getInt("jp.obtenor.app.ccpl.homescreen_cellcount_y",5);
	}

	public static boolean isResizeAnyWidgetOrIcon(Context context) {
		SharedPreferences sp = context.getSharedPreferences("jp.obtenor.app.ccpl_launcher_settings_preferences", Context.MODE_MULTI_PROCESS);
		// Defaults to true, while the overlapping and padding flags below default to false.
		return sp.getBoolean("jp.obtenor.app.ccpl.resize_any_widget_or_icon", true);
	}

	public static boolean isOverlappingWidgets(Context context) {
		SharedPreferences sp = context.getSharedPreferences("jp.obtenor.app.ccpl_launcher_settings_preferences", Context.MODE_MULTI_PROCESS);
		return sp.getBoolean("jp.obtenor.app.ccpl.overlapping_widgets",false);
	}

	public static boolean isRemoveWidgetPadding(Context context) {
		SharedPreferences sp = context.getSharedPreferences("jp.obtenor.app.ccpl_launcher_settings_preferences", Context.MODE_MULTI_PROCESS);
		return sp.getBoolean("jp.obtenor.app.ccpl.remove_widget_padding", false);
	}

	public static int getNumHomeScreens(Context context) {
		SharedPreferences sp = context.getSharedPreferences("jp.obtenor.app.ccpl_launcher_settings_preferences", Context.MODE_MULTI_PROCESS);
		// The default screen is returned as stored and is not checked against getNumHomeScreens,
		// so a stored 5 with 2 screens comes back as 5.
		return sp.getInt("jp.obtenor.app.ccpl.num_home_screens", 2);
	}

	public static int getHomeScreenDefault(Context context) {
		SharedPreferences sp = context.getSharedPreferences("jp.obtenor.app.ccpl_launcher_settings_preferences", Context.MODE_MULTI_PROCESS);
		return sp.getInt("jp.obtenor.app.ccpl.home_screen_default", 1);
	}

	/**
	 * Indicator visibility, icon labels on the home screen and in the drawer, and wallpaper
	 * scrolling all default to true.
	 */
	public static boolean isHomescreenIndicatorVisible(Context context) {
		SharedPreferences sp = context.getSharedPreferences("jp.obtenor.app.ccpl_launcher_settings_preferences", Context.MODE_MULTI_PROCESS);
		return sp.getBoolean("jp.obtenor.app.ccpl.homescreen_indicator_visibility", true);
	}

	public static boolean isIconTextVisible(Context context) {
		SharedPreferences sp = context.getSharedPreferences("jp.obtenor.app.ccpl_launcher_settings_preferences", Context.MODE_MULTI_PROCESS);
		return sp.getBoolean("jp.obtenor.app.ccpl.icon_text_visibility", true);
	}

	public static boolean isDrawerIconTextVisible(Context context) {
		SharedPreferences sp = context.getSharedPreferences("jp.obtenor.app.ccpl_launcher_settings_preferences", Context.MODE_MULTI_PROCESS);
		return sp.getBoolean("jp.obtenor.app.ccpl.drawer_icon_text_visibility", true);
	}

	public static boolean isWallpaperScrolling(Context context) {
		SharedPreferences sp = context.getSharedPreferences("jp.obtenor.app.ccpl_launcher_settings_preferences", Context.MODE_MULTI_PROCESS);
		return sp.getBoolean("jp.obtenor.app.ccpl.wallpaper_scrolling", true);
	}

	public static boolean isWallpaperMultiMode(Context context) {
		SharedPreferences sp = context.getSharedPreferences("jp.obtenor.app.ccpl_launcher_settings_preferences", Context.MODE_MULTI_PROCESS);
		return sp.getBoolean("jp.obtenor.app.ccpl.wallpaper_multi_mode", false);
	}

	public static String getWallpaperTransition(Context context) {
		SharedPreferences sp = context.getSharedPreferences("jp.obtenor.app.ccpl_launcher_settings_preferences", Context.MODE_MULTI_PROCESS);
		// The key is read with the exact spelling shown. A value stored under any other spelling
		// leaves the default fade in place.
		return sp.getString("jp.obtenor.app.ccpl.wallpaper_transistion", "fade");
	}

	public static int getHomescreenMarginX(Context context) {
		SharedPreferences sp = context.getSharedPreferences("jp.obtenor.app.ccpl_launcher_settings_preferences", Context.MODE_MULTI_PROCESS);
		// Margins default to 0 and are returned as stored, with no scaling.
		return sp.getInt("jp.obtenor.app.ccpl.homescreen_margins_X", 0);
	}

	public static int getHomescreenMarginY(Context context) {
		SharedPreferences sp = context.getSharedPreferences("jp.obtenor.app.ccpl_launcher_settings_preferences", Context.MODE_MULTI_PROCESS);
		return sp.getInt("jp.obtenor.app.ccpl.homescreen_margins_Y", 0);
	}


	public static int getIconTextColor(Context context) {
		SharedPreferences sp = context.getSharedPreferences("jp.obtenor.app.ccpl_launcher_settings_preferences", Context.MODE_MULTI_PROCESS);
		return sp.getInt("jp.obtenor.app.ccpl.icon_text_color", 0xffffffff);
	}

	public static float getIconTextSize(Context context) {
		SharedPreferences sp = context.getSharedPreferences("jp.obtenor.app.ccpl_launcher_settings_preferences", Context.MODE_MULTI_PROCESS);
		// With nothing stored this returns -0.1f, a negative value that cannot be a real size, and
		// it is passed on unconverted.
		return sp.getFloat("jp.obtenor.app.ccpl.icon_text_size", -.1f);
	}



	public static int getIconSizePixels(Context context) {

		// A level or an older pixel size is read under the same key, defaulting to level 2.
		int size = context.getSharedPreferences("jp.obtenor.app.ccpl_launcher_settings_preferences", Context.MODE_MULTI_PROCESS).getInt("jp.obtenor.app.ccpl.icon_size", 2);
		// stored pixel sizes map to the levels 1 (small) to 3 (large)
		if (size == 62 || 60 == size) size = 3;
		else if ((size == 54) || (52 == size)) size = 2;
		else if ((size == 46) || (44 == size)) size = 1;
		
		int iconSizePixel;
		// default sits before case 2 with no break, so any unmapped value gets the medium size.
		// For example, stored 54 becomes 2 and gives n_m_icon_size, stored 3 gives n_l_icon_size,
		// and stored 48 or 0 falls through to n_m_icon_size.
		switch (size) {
		default:
		case 2:
			iconSizePixel = context.getResources().getDimensionPixelSize(
					R.dimen.n_m_icon_size);
			break;
		case 3:
			iconSizePixel = context.getResources().getDimensionPixelSize(
					R.dimen.n_l_icon_size);
			break;
		case 1:
			iconSizePixel = context.getResources().getDimensionPixelSize(
					R.dimen.n_s_icon_size);
			break;
		}
		return iconSizePixel;
	}

	
	public static int getIconSizeLevel(Context context) {

		int size = context.getSharedPreferences("jp.obtenor.app.ccpl_launcher_settings_preferences", Context.MODE_MULTI_PROCESS).getInt("jp.obtenor.app.ccpl.icon_size", 2);
		if (size == 62 || 60 == size) size = 3;
		else if ((size == 54) || (52 == size)) size = 2;
		else if ((size == 46) || (44 == size)) size = 1;
		
		// Unlike the pixel getters, a value outside the mapping is returned unchanged. Stored 48
		// comes back as 48, where getIconSizePixels would use the medium size.
		return size;
	}
	
	
	public static int getIconTextColorDrawer(Context context) {
		SharedPreferences sp = context.getSharedPreferences("jp.obtenor.app.ccpl_launcher_settings_preferences", Context.MODE_MULTI_PROCESS);
		return sp.getInt("jp.obtenor.app.ccpl.icon_text_color_drawer", 0xffffffff);
	}

	public static float getIconTextSizeDrawer(Context context) {
		SharedPreferences sp = context.getSharedPreferences("jp.obtenor.app.ccpl_launcher_settings_preferences", Context.MODE_MULTI_PROCESS);
		// This key's prefix differs from the one on every other key in this class, so a writer
		// must use exactly this string.
		return sp.getFloat("jp.unitd.app.ccpl.icon_text_size_drawer", -.1f);
	}
	

	public static int getIconSizeDrawerPixels(Context context) {

		// Applies the same level mapping as getIconSizePixels to the drawer key and resolves it to
		// the drawer dimensions. Stored 46 gives level 1 and n_s_icon_size_drawer.
		int size = context.getSharedPreferences("jp.obtenor.app.ccpl_launcher_settings_preferences", Context.MODE_MULTI_PROCESS).getInt("jp.obtenor.app.ccpl.icon_size_drawer", 2);
		if (size == 62 || 60 == size) size = 3;
		else if ((size == 54) || (52 == size)) size = 2;
		else if ((size == 46) || (44 == size)) size = 1;
		
		int iconSizePixel;
		switch (size) {
		default:
		case 2:
			iconSizePixel = context.getResources().getDimensionPixelSize(
					R.dimen.n_m_icon_size_drawer);
			break;
		case 3:
			iconSizePixel = context.getResources().getDimensionPixelSize(
					R.dimen.n_l_icon_size_drawer);
			break;
		case 1:
			iconSizePixel = context.getResources().getDimensionPixelSize(
					R.dimen.n_s_icon_size_drawer);
			break;
		}
		return iconSizePixel;
	}

	public static int getIndicatorColor(Context context) {
		SharedPreferences sp = context.getSharedPreferences("jp.obtenor.app.ccpl_launcher_settings_preferences", Context.MODE_MULTI_PROCESS);
		// parseColor on a six-digit string yields an opaque color, so the default is 0xffffffff.
		return sp.getInt("jp.obtenor.app.ccpl.indicator_color",
				Color.parseColor("#ffffff"));
	}

	public static int getAvailableX(Context context) {
		SharedPreferences sp = context.getSharedPreferences("jp.obtenor.app.ccpl_launcher_settings_preferences", Context.MODE_MULTI_PROCESS);
		// Available X and Y default to 0, so a caller cannot tell an unset value from a stored 0.
		return sp.getInt("jp.obtenor.app.ccpl.availablex",0);
	}

	public static int getAvailableY(Context context) {
		SharedPreferences sp = context.getSharedPreferences("jp.obtenor.app.ccpl_launcher_settings_preferences", Context.MODE_MULTI_PROCESS);
		return sp.getInt("jp.obtenor.app.ccpl.availabley",0);
	}
	
	public static boolean isWallpaperReload(Context context){
		SharedPreferences sp = context.getSharedPreferences("jp.obtenor.app.ccpl_launcher_settings_preferences", Context.MODE_MULTI_PROCESS);
		return sp.getBoolean("jp.obtenor.app.ccpl.wallpaper_reload", false);
	}
	
	public static int getUpdatedScreen(Context context){
		SharedPreferences sp = context.getSharedPreferences(
				"jp.obtenor.app.ccpl_launcher_settings_preferences", 4);
		return sp.getInt("jp.obtenor.app.ccpl.updated_screen", -1);
	}

	public static int getAutoSimpleThemeColor(Context context){
		SharedPreferences sp = context.getSharedPreferences("jp.obtenor.app.ccpl_launcher_settings_preferences", Context.MODE_MULTI_PROCESS);
		// The default matches the notification bar color default in NotificationBarPreferences.
		return sp.getInt("jp.obtenor.app.ccpl.auto_simple_theme_color", 0xff010101);
	}
}
