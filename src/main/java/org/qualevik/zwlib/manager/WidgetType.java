/*
 * Lists the widget kinds, each pairing an icon resource with a template in single-quoted JSON-like
 * text. AppHost.getOrCreateConfig feeds that template to WidgetConfig when a widget has no
 * configuration yet. forProvider maps a provider class to its kind by the prefix of its class
 * name.
 */
package org.qualevik.zwlib.manager;

import org.qualevik.zwlib.R;

/**
 * The kinds of widget the library draws, each with its icon and the template a new widget of
 * that kind starts from (the .zw format of WidgetConfig).
 */
public enum WidgetType {
	/**
	 * Tokens written between # signs are passed on as written; this enum fills nothing in.
	 */
	CLOCK(R.drawable.ccpl_icon_widget_clock_white, "{'name':'Clock','width':200,'height':200,'scale':1,"
			+ "'action':'#Intent;action=android.intent.action.SHOW_ALARMS;end',"
			+ "'modules':[{'text':'#TIME#','size':48},{'text':'#DATE#','size':16}],"
			+ "'areas':[{'rect':[0,140,200,200],'action':'content://com.android.calendar/time#Intent;action=android.intent.action.VIEW;end'}]}"),
	WEATHER(R.drawable.ccpl_icon_widget_weather_white, "{'name':'Weather','width':200,'height':200,'scale':1,"
			+ "'action':'#Intent;component=jp.obtenor.app.ccpl/jp.obtenor.app.widgets.WeatherWidgetActivity;end',"
			+ "'modules':[{'icon':'#WEATHER#'},{'text':'#TEMP#','size':36},{'text':'#CONDITION#','size':14},{'text':'#LOCATION#','size':12}]}"),
	SEARCH(R.drawable.ccpl_icon_widget_search_white, "{'name':'Search','width':400,'height':100,'scale':1,"
			+ "'action':'#Intent;component=jp.obtenor.app.ccpl/.SearchWidgetActivity;end',"
			+ "'modules':[{'icon':'app_action_icon_search','text':'Search','size':20}]}"),
	BATTERY(R.drawable.ccpl_icon_widget_battery_white, "{'name':'Battery','width':100,'height':100,'scale':1,"
			+ "'action':'#Intent;action=android.intent.action.POWER_USAGE_SUMMARY;end',"
			+ "'modules':[{'icon':'ccpl_icon_widget_battery_white'},{'text':'#BATTERY#','size':24}]}");

	private final int icon;
	private final String template;

	WidgetType(int icon, String template) {
		// Each constant's icon and template are fixed at declaration and never change afterwards.
		this.icon = icon;
		this.template = template;
	}

	public int getIcon() {
		return icon;
	}

	public String getTemplate() {
		return template;
	}

	/**
	 * The kind a provider class draws, from its name: ClockThemerProvider gives CLOCK. Null when
	 * the name starts with no kind.
	 */
	public static WidgetType forProvider(Class<?> provider) {
		// Matching goes in declaration order and the first kind that begins the upper-cased simple
		// name wins. WeatherClockProvider gives WEATHER, and FooProvider gives null, which callers
		// must handle.
		String name = provider.getSimpleName().toUpperCase();
		for (WidgetType type : values()) {
			if (name.startsWith(type.name())) {
				return type;
			}
		}
		return null;
	}
}
