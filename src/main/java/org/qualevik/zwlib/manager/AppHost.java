/*
 * Process-wide singleton that owns the widget library's shared objects. These are three separate
 * preference files (settings, JSON records, cached weather), a cache of widget configurations
 * backed by one .zw file each under files/widgets, and one weather provider per locality key.
 * Methods touching the maps are synchronized on the host, so getOrCreateConfig may call getConfig,
 * and getLocalityData may call getLocalities, under the same lock.
 */
package org.qualevik.zwlib.manager;

import android.content.Context;
import android.content.SharedPreferences;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.qualevik.zwlib.UpdateService;
import org.qualevik.zwlib.config.WidgetConfig;
import org.qualevik.zwlib.location.Localities;
import org.qualevik.zwlib.location.Locality;
import org.qualevik.zwlib.settings.Settings2;
import org.qualevik.zwlib.util.Log2;
import org.qualevik.zwlib.weather.OwmWeatherProvider;
import org.qualevik.zwlib.weather.WeatherCache;
import org.qualevik.zwlib.weather.WeatherProvider;

/**
 * The widget library's state in this process: settings, widget configurations (one template
 * file per widget id in the app's files), localities and their weather.
 */
public class AppHost {
	private static AppHost instance;

	private final Context context;
	private final SharedPreferences preferences;
	private final Settings2 settings;
	private final Storage storage;
	private final WeatherCache weatherCache;
	private final File configDir;
	private final Map<Integer, WidgetConfig> configs = new HashMap<Integer, WidgetConfig>();
	private final Map<String, WeatherProvider> localityData = new HashMap<String, WeatherProvider>();
	private Localities localities;

	private AppHost(Context context) {
		this.context = context;
		preferences = context.getSharedPreferences("org.qualevik.zwlib", Context.MODE_PRIVATE);
		settings = new Settings2(context, preferences);
		storage = new Storage(context.getSharedPreferences("org.qualevik.zwlib.storage", Context.MODE_PRIVATE));
		weatherCache = new WeatherCache(context.getSharedPreferences("org.qualevik.zwlib.weather", Context.MODE_PRIVATE));
		configDir = new File(context.getFilesDir(), "widgets");
	}

	/**
	 * The host of the application the context belongs to.
	 */
	public static synchronized AppHost getInstance(Context context) {
		// The context is compared by identity. A different application context replaces the host,
		// and every configuration and provider built on the old one is dropped.
		if (instance == null || instance.context != context.getApplicationContext()) {
			instance = new AppHost(context.getApplicationContext());
		}
		return instance;
	}

	public Context getContext() {
		return context;
	}

	public SharedPreferences getPreferences() {
		return preferences;
	}

	public Settings2 getSettings() {
		return settings;
	}

	public Storage getStorage() {
		return storage;
	}

	public WeatherCache getWeatherCache() {
		return weatherCache;
	}

	public synchronized Localities getLocalities() {
		if (localities == null) {
			// The current locality reads the device position here, on first use, not when the host
			// is built.
			localities = new Localities(new Locality(context, "current", true));
		}
		return localities;
	}

	/**
	 * The weather of a locality, read from the cache the first time.
	 */
	public synchronized WeatherProvider getLocalityData(Locality locality) {
		// Keyed by locality key, so two Locality objects with the same key share one provider. The
		// first request also registers the locality with Localities, which ignores the current
		// one.
		WeatherProvider data = localityData.get(locality.getKey());
		if (data == null) {
			data = new OwmWeatherProvider(this, locality);
			localityData.put(locality.getKey(), data);
			getLocalities().add(locality);
		}
		return data;
	}

	/**
	 * Drops the weather kept in memory: it is read again from the cache, in the unit set now.
	 */
	public synchronized void resetLocalityData() {
		// The next getLocalityData call builds a fresh OwmWeatherProvider per key, while
		// Localities keeps every locality it was given.
		localityData.clear();
	}

	/**
	 * The widget's configuration; an empty, unconfigured one when the widget has none yet.
	 */
	public synchronized WidgetConfig getConfig(int appWidgetId) {
		WidgetConfig config = configs.get(appWidgetId);
		if (config == null) {
			// The file is only named here: widget 12 maps to files/widgets/12.zw whether or not
			// that file exists.
			config = new WidgetConfig(context, appWidgetId, new File(configDir, appWidgetId + ".zw"));
			configs.put(appWidgetId, config);
		}
		return config;
	}

	public WidgetConfig getWidgetConfig(int appWidgetId) {
		return getConfig(appWidgetId);
	}

	/**
	 * The widget's configuration, started from the type's template when it has none yet.
	 */
	public synchronized WidgetConfig getOrCreateConfig(int appWidgetId, WidgetType type) {
		WidgetConfig config = getConfig(appWidgetId);
		if (!config.isConfigured()) {
			try {
				// Only an unconfigured widget gets the template. If reading it fails, the error is
				// logged and the config is returned still unconfigured.
				config.readFrom(type, new ByteArrayInputStream(type.getTemplate().getBytes("UTF-8")), null);
			} catch (IOException e) {
				Log2.error("AppHost", "Template of " + type + ": " + e.getMessage());
			}
		}
		return config;
	}

	public synchronized void removeConfig(int appWidgetId) {
		configs.remove(appWidgetId);
		// The result of delete is ignored, so a missing file is not an error.
		new File(configDir, appWidgetId + ".zw").delete();
	}

	/**
	 * Ids of every widget that has a stored configuration.
	 */
	public synchronized List<Integer> getWidgetIds() {
		List<Integer> ids = new ArrayList<Integer>();
		// Ids come from the files on disk, not the in-memory cache. A missing directory gives null
		// and so an empty list.
		String[] names = configDir.list();
		if (names != null) {
			for (String name : names) {
				if (name.endsWith(".zw")) {
					try {
						// Strips the three-character .zw suffix: 12.zw gives 12, while a name such
						// as notes.zw fails parsing and is skipped.
						ids.add(Integer.parseInt(name.substring(0, name.length() - 3)));
					} catch (NumberFormatException e) {
						// not a widget's file
					}
				}
			}
		}
		return ids;
	}

	/**
	 * Media state changed: widgets are drawn anew.
	 */
	public void onMediaStatusUpdated() {
		UpdateService.scheduleUpdate(context, true);
	}
}
