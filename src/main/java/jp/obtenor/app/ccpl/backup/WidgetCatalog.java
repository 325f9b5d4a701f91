package jp.obtenor.app.ccpl.backup;

import android.content.ComponentName;

import java.util.ArrayList;
import java.util.List;

import jp.obtenor.app.widgets.AppConfig;
import jp.obtenor.app.widgets.LauncherApplication;
import jp.obtenor.app.widgets.R;
import jp.obtenor.app.widgets.WidgetProvider;
import jp.obtenor.app.ccpl.log.DebugLog;

/**
 * The built-in (themer) widgets: clock, weather, search and battery.
 */
public class WidgetCatalog {

	private static final String CONFIG = "org.qualevik.zwlib.MainConfiguration";

	static final CatalogWidget[] WIDGETS = {
			new CatalogWidget("ccpl_widget_clock", "org.qualevik.zwthemer.ClockThemerProvider", CONFIG,
					R.string.widget_category_name_clock, 4, 2),
			new CatalogWidget("ccpl_widget_weather", "org.qualevik.zwthemer.WeatherThemerProvider", CONFIG,
					R.string.widget_category_name_weather, 4, 2),
			new CatalogWidget("ccpl_widget_search", "org.qualevik.zwthemer.SearchThemerProvider", CONFIG,
					R.string.widget_category_name_search, 4, 1),
			new CatalogWidget("ccpl_widget_battery", "org.qualevik.zwthemer.BatteryThemerProvider", CONFIG,
					R.string.widget_category_name_battery, 2, 2) };

	/**
	 * A new provider object for each catalog widget, with its label, component and catalog index
	 * set.
	 */
	public static List<WidgetProvider> createWidgetProviders() {
		List<WidgetProvider> providers = new ArrayList<WidgetProvider>();
		for (int i = 0; i < WIDGETS.length; i++) {
			WidgetProvider provider = createProvider(i);
			if (provider != null) {
				providers.add(provider);
			}
		}
		return providers;
	}

	/**
	 * The provider of one catalog widget, or null when its class cannot be created.
	 */
	static WidgetProvider createProvider(int index) {
		CatalogWidget widget = WIDGETS[index];
		try {
			WidgetProvider provider = (WidgetProvider) Class.forName(widget.providerClass).newInstance();
			String label = LauncherApplication.getInstance().getString(widget.labelResId);
			provider.setProviderInfo(label, new ComponentName(AppConfig.getPackageName(), widget.providerClass), index);
			return provider;
		} catch (Exception e) {
			DebugLog.logError("WidgetCatalog", "cannot create " + widget.providerClass, e);
			return null;
		}
	}

	/**
	 * The catalog entry of a provider class of this app, or null.
	 */
	public static CatalogWidget findWidget(String packageName, String className) {
		if (!AppConfig.getPackageName().equals(packageName)) {
			return null;
		}
		for (CatalogWidget widget : WIDGETS) {
			if (widget.providerClass.equals(className)) {
				return widget;
			}
		}
		return null;
	}

	/**
	 * The catalog entry for a theme config's providerName, or null.
	 */
	static CatalogWidget findByName(String name) {
		for (CatalogWidget widget : WIDGETS) {
			if (widget.name.equals(name)) {
				return widget;
			}
		}
		return null;
	}

	public static boolean isBuiltinWidget(String className) {
		return findWidget(AppConfig.getPackageName(), className) != null;
	}
}
