/*
 * Keeps each named record as JSON text in one preferences file. getJson parses on every call and
 * throws JSONException on malformed text, while putJson writes synchronously through commit.
 */
package org.qualevik.zwlib.manager;

import android.content.SharedPreferences;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Named JSON records of the widget library (e.g. traffic statistics).
 */
public class Storage {
	private final SharedPreferences prefs;

	Storage(SharedPreferences prefs) {
		this.prefs = prefs;
	}

	/**
	 * The stored record, or null when there is none.
	 */
	public JSONObject getJson(String name) throws JSONException {
		String text = prefs.getString(name, null);
		return text == null ? null : new JSONObject(text);
	}

	public void putJson(String name, JSONObject json) {
		prefs.edit().putString(name, json.toString()).commit();
	}
}
