/*
 * Lists theme styles with ids 1 to 10 and display-name string resources. getNameById maps an id to
 * its localized name and falls back to GIRLY.
 */
package jp.obtenor.app.ccpl.themestore;

import android.content.res.Resources;

import jp.obtenor.app.widgets.R;

public enum ThemeStyle {
	
	GIRLY(1, R.string.style_name_girly),
    COOL(2, R.string.style_name_cool),
	NATURAL(3, R.string.style_name_natural),
	SIMPLE(4, R.string.style_name_simple),
	HAND_DRAWN(5, R.string.style_name_hand_drawn),
    FANTASY(6, R.string.style_name_fantasy),
	CUTE(7, R.string.style_name_cute),
	CALM(8, R.string.style_name_calm),
    ART(9, R.string.style_name_art),
	POP(10, R.string.style_name_pop);
	
	public int id;
	public int nameResId;
	
	private ThemeStyle(int id, int nameResId) {
		this.id = id;
		this.nameResId = nameResId;
	}
	
	/**
	 * Looks up a style's name by id. An id with no match, e.g. 0 or 11, gives GIRLY's name.
	 */
	public static String getNameById(Resources res, int id) {
        if (res == null) {
            return GIRLY.getName(res);
        }
        // A linear search over every value, matching the declared id rather than the ordinal.
        for (ThemeStyle cat : values()) {
            if (id == cat.id) {
                return cat.getName(res);
            }
        }
        
        return GIRLY.getName(res);
    }
	
    public String getName(Resources res) {
        return res.getString(nameResId);
    }
}
