/*
 * Maps a provider's condition icon to a picture code through CODE_BY_ICON, then turns the code
 * into a drawable in toDrawable. getText separately indexes the weather_conditions string array by
 * the icon itself. Icon 11 gives code 4 and the rain picture, while icon 0 or anything outside 1
 * to 47 gives code 0 and no drawable.
 */
package org.qualevik.zwlib.weather;

import android.content.Context;

import org.qualevik.zwlib.R;

/**
 * The 48 condition icons (0 tornado ... 47 isolated thundershowers) that providers map their own
 * ids to, their texts, and the picture code the widgets and the weather screen draw: 1 and 5
 * heavy rain, 2 thunderstorm, 3 and 4 rain, 6 to 9 snow, 10 to 12 fog, 13 partly cloudy, 14 cloudy,
 * 15 and 16 fine, 0 unknown.
 */
public class Conditions {
	private static final int[] CODE_BY_ICON = {
			5, 5, 5, 2, 2, 7, 7, 7, 3, 3,      // 0-9: tornado .. drizzle
			3, 4, 4, 9, 9, 8, 6, 7, 7, 12,     // 10-19: freezing rain .. dust
			10, 11, 12, 14, 14, 14, 14, 14, 14, 13, // 20-29: foggy .. partly cloudy (night)
			13, 15, 15, 16, 16, 7, 16, 2, 2, 2, // 30-39: partly cloudy (day) .. scattered thunderstorms
			4, 8, 9, 8, 13, 2, 9, 2 };         // 40-47: scattered showers .. isolated thundershowers

	/**
	 * Icon 0 stands for both tornado and "no icon" (providers map unknown ids to 0), so it gives the
	 * unknown code.
	 */
	public static int toCode(int icon) {
		// Negative and too-large icons are treated like icon 0 instead of indexing past the table.
		if (icon <= 0 || icon >= CODE_BY_ICON.length) {
			return 0;
		}
		return CODE_BY_ICON[icon];
	}

	/**
	 * The picture of a code; 0 (no picture) for the unknown code.
	 */
	public static int toDrawable(int code) {
		switch (code) {
		case 1:
		case 5:
			return R.drawable.weather_thum_heavyrain;
		case 2:
			return R.drawable.weather_thum_thunderstorm;
		case 3:
		case 4:
			return R.drawable.weather_thum_rain;
		case 6:
		case 7:
		case 8:
		case 9:
			return R.drawable.weather_thum_snow;
		case 10:
		case 11:
		case 12:
			return R.drawable.weather_thum_fog;
		case 13:
			return R.drawable.weather_thum_partlycloudy;
		case 14:
			return R.drawable.weather_thum_cloudy;
		case 15:
		case 16:
			return R.drawable.weather_thum_fine;
		default:
			return 0;
		}
	}

	public static String getText(Context context, int icon) {
		String[] texts = context.getResources().getStringArray(R.array.weather_conditions);
		// Unlike toCode, icon 0 gets its own text here; only indexes outside the array fall back
		// to the unknown text.
		return icon >= 0 && icon < texts.length ? texts[icon] : context.getString(R.string.text_unknown);
	}
}
