/*
 * Lists theme colors, each with a numeric id, a string resource for its display name, and a color
 * code. getName resolves the name through the Resources passed in.
 */
package jp.obtenor.app.ccpl.themestore;

import android.content.res.Resources;

import jp.obtenor.app.widgets.R;

public enum ThemeColor {

	RED(4, R.string.color_name_red, "ff0000"),
	ORANGE(2, R.string.color_name_orange, "ffae00"),
	YELLOW(7, R.string.color_name_yellow, "fff000"),
	GREEN(6, R.string.color_name_green, "00c00e"),
	BLUE(3, R.string.color_name_blue, "4393ff"),
	PURPLE(5, R.string.color_name_purple, "c343ff"),
	PINK(1, R.string.color_name_pink, "ff6dd4"),
	BROWN(8, R.string.color_name_brown, "c15600"),
	BLACK(10, R.string.color_name_black, "000000"),
	WHITE(9, R.string.color_name_white, "ffffff"),
	COLORFUL(11, R.string.color_name_colorful, "colorful");
	
	/**
	 * The ids do not follow declaration order (PINK is 1, RED is 4), so match on id rather than
	 * ordinal.
	 */
	public int id;
	public int nameResId;
	/**
	 * Six hex digits without '#', except COLORFUL, whose code is the word colorful and is not a
	 * hex color.
	 */
	public String code; // 'ff0000'
	
	private ThemeColor(int id, int nameResId, String code) {
		this.id = id;
		this.nameResId = nameResId;
		this.code = code;
	}
	
	public String getName(Resources res) {
		return res.getString(nameResId);
	}
}
