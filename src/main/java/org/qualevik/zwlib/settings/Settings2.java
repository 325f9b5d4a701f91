/*
 * Reads and writes the library's settings, reads the launcher's temperature unit from a separate
 * preferences file, and computes refresh delays. needsCleanup and cleanup both go by KNOWN_KEYS: a
 * key written through setBoolean or any other way that is not in that set is reported by
 * needsCleanup and deleted by cleanup.
 */
package org.qualevik.zwlib.settings;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import org.qualevik.zwlib.util.LocaleUtil;

/**
 * Settings of the widget library, kept in the library's preferences; the temperature unit comes
 * from the launcher's weather settings ("WeatherSettings", Weather_unit 0 auto, 1 Celsius,
 * 2 Fahrenheit).
 */
public class Settings2 {
	/** Default of the weather service base that the weather queries are built on. */
	public static final String DEFAULT_WEATHER_URL = "http://api.openweathermap.org/data/2.5";

	private static final String KEY_LAST_VERSION = "last_version";
	/**
	 * Any new stored key must be added here, or cleanup will delete it.
	 */
	private static final Set<String> KNOWN_KEYS = new HashSet<String>(Arrays.asList(
			KEY_LAST_VERSION, "first_afterupgrade", "battery"));
	private static final int MIN_REFRESH_DELAY = 60 * 1000;
	private static final int MAX_REFRESH_DELAY = 60 * 60 * 1000;

	private final Context context;
	private final SharedPreferences prefs;

	public Settings2(Context context, SharedPreferences prefs) {
		this.context = context;
		this.prefs = prefs;
	}

	public int getLastVersion() {
		return prefs.getInt(KEY_LAST_VERSION, 0);
	}

	public void setLastVersion(int version) {
		prefs.edit().putInt(KEY_LAST_VERSION, version).commit();
	}

	public void setBoolean(String key, boolean value) {
		prefs.edit().putBoolean(key, value).commit();
	}

	/**
	 * True when the preferences hold entries an older version wrote that this one no longer reads.
	 */
	public boolean needsCleanup() {
		for (String key : prefs.getAll().keySet()) {
			if (!KNOWN_KEYS.contains(key)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Drops every entry this version does not read.
	 */
	public void cleanup() {
		SharedPreferences.Editor editor = prefs.edit();
		// Removals are collected in the editor and all land in the single commit after the loop.
		for (String key : prefs.getAll().keySet()) {
			if (!KNOWN_KEYS.contains(key)) {
				editor.remove(key);
			}
		}
		editor.commit();
	}

	public int getOrientation() {
		return context.getResources().getConfiguration().orientation;
	}

	public boolean isMetric() {
		int unit = context.getSharedPreferences("WeatherSettings", Context.MODE_PRIVATE).getInt("Weather_unit", 0);
		// 0 follows the locale's country, 1 is Celsius, and 2 or any other value is Fahrenheit.
		return unit == 0 ? LocaleUtil.usesCelsius() : unit == 1;
	}

	/**
	 * Shortest wait between weather attempts in milliseconds: one minute, doubled for each failure
	 * in a row, up to the staleness limit.
	 */
	public int getMinRefreshDelay(int failedAttempts) {
		// Capping the shift at 6 keeps the int small. 0 failures give 60000, 3 give 480000, 5 give
		// 1920000, and 6 or more give 3840000, which is cut to the 3600000 maximum.
		return Math.min(MAX_REFRESH_DELAY, MIN_REFRESH_DELAY << Math.min(failedAttempts, 6));
	}

	/**
	 * Age in milliseconds after which weather data is fetched again.
	 */
	public int getMaxRefreshDelay() {
		return MAX_REFRESH_DELAY;
	}

	/**
	 * Base URL of the weather service, without the trailing slash: the system property
	 * ccpl.weather.url when set (e.g. a local stand-in), else the service's own.
	 */
	public String getWeatherUrl() {
		// The default applies when the property is unset; a set value is used exactly as given.
		return System.getProperty("ccpl.weather.url", DEFAULT_WEATHER_URL);
	}
}
