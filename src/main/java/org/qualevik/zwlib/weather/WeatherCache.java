/*
 * Stores weather JSON as text under each locality key in its own preferences file. load logs
 * unreadable text and returns null, and the bad entry stays until save or remove replaces it.
 */
package org.qualevik.zwlib.weather;

import android.content.SharedPreferences;

import org.json.JSONException;
import org.json.JSONObject;
import org.qualevik.zwlib.util.Log2;

/**
 * Last good weather data per locality key, kept across restarts.
 */
public class WeatherCache {
	private final SharedPreferences prefs;

	public WeatherCache(SharedPreferences prefs) {
		this.prefs = prefs;
	}

	/**
	 * The cached data, or null when there is none or it cannot be read.
	 */
	public JSONObject load(String key) {
		String text = prefs.getString(key, null);
		if (text == null) {
			return null;
		}
		try {
			return new JSONObject(text);
		} catch (JSONException e) {
			Log2.error("WeatherCache", "Unreadable cache for " + key + ": " + e.getMessage());
			return null;
		}
	}

	public void save(String key, JSONObject json) {
		// commit writes synchronously, so the data is stored when save returns.
		prefs.edit().putString(key, json.toString()).commit();
	}

	public void remove(String key) {
		prefs.edit().remove(key).commit();
	}
}
