/*
 * Lists home-screen widget categories, each with an id, a name resource, a white icon resource and
 * a string key, and converts between keys and localized names. getNameByKey and getKeyByName
 * search every value and fall back to CLOCK when none matches. With a null Resources, getName
 * returns an empty string.
 */
package jp.obtenor.app.ccpl.themestore;

import android.content.res.Resources;
import android.text.TextUtils;

import jp.obtenor.app.widgets.R;

public enum WidgetCategory {

    CLOCK(0, R.string.widget_category_name_clock, R.drawable.ccpl_icon_widget_clock_white,
            "ccpl_widget_clock"),
    SEARCH(1, R.string.widget_category_name_search, R.drawable.ccpl_icon_widget_search_white,
            "ccpl_widget_search"),
    BATTERY(2, R.string.widget_category_name_battery, R.drawable.ccpl_icon_widget_battery_white,
            "ccpl_widget_battery"),
    WEATHER(3, R.string.widget_category_name_weather, R.drawable.ccpl_icon_widget_weather_white,
            "ccpl_widget_weather");

    public int id;
    public int nameResId;
    public int iconResId;
    public String key;

    private WidgetCategory(int id, int nameResId, int iconResId, String key) {
        this.id = id;
        this.nameResId = nameResId;
        this.iconResId = iconResId;
        this.key = key;
    }

    public String getName(Resources res) {
        return (res == null) ? "" : res.getString(nameResId);
    }

    /**
     * A null res or empty key gives "", but a non-empty unknown key, e.g. ccpl_widget_x, gives
     * CLOCK's name.
     */
    public static String getNameByKey(Resources res, String key) {
        if (res == null || TextUtils.isEmpty(key)) {
            return "";
        }

        for (WidgetCategory cat : values()) {
            if (key.equals(cat.key)) {
                return cat.getName(res);
            }
        }

        return CLOCK.getName(res);
    }

    /**
     * Reverse lookup by localized name, so the result depends on the current locale. A null res,
     * or an empty or unknown name, all yield CLOCK.key.
     */
    public static String getKeyByName(Resources res, String name) {
        if (res == null || TextUtils.isEmpty(name)) {
            return CLOCK.key;
        }

        for (WidgetCategory cat : values()) {
            // Names are compared with equals, so case and spacing must match exactly.
            if (name.equals(cat.getName(res))) {
                return cat.key;
            }    
        }

        return CLOCK.key;
    }
}
