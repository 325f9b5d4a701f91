/*
 * Keeps and draws one widget's configuration. The constructor loads it from its store file;
 * readFrom replaces it with a template, and setScale, setSize and setConfigFile change parts of
 * it, each writing the whole configuration back through writeTo. render builds RemoteViews lines
 * from the modules and keeps a text form of what it drew in cache, which needsRedraw compares with
 * a fresh one, so a change of time, battery or weather shows up as a redraw.
 */
package org.qualevik.zwlib.config;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.BatteryManager;
import android.text.format.DateFormat;
import android.util.TypedValue;
import android.view.View;
import android.widget.RemoteViews;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Date;

import jp.obtenor.app.widgets.ThemerPrefs;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.qualevik.zwlib.R;
import org.qualevik.zwlib.location.Locality;
import org.qualevik.zwlib.manager.AppHost;
import org.qualevik.zwlib.manager.WidgetType;
import org.qualevik.zwlib.util.Log2;
import org.qualevik.zwlib.weather.Conditions;
import org.qualevik.zwlib.weather.Forecast;

/**
 * One widget's configuration, read from and written to a template (.zw, a JSON object):
 * "type" (a WidgetType name), "name", design "width"/"height" in template units and integer
 * "scale", "action" (intent URI a tap on the widget starts), "modules" (lines drawn top to
 * bottom, each with "text", "size" in sp, "color", and/or "icon", a drawable name) and "areas"
 * (tappable parts: "rect" [left, top, right, bottom] in template units and "action"). The
 * device's drawn size is kept under "canvas" [width, height, scale]. Texts may hold #TIME#,
 * #DATE#, #BATTERY#, #TEMP#, #CONDITION# and #LOCATION#; icon #WEATHER# shows the current
 * weather.
 */
public class WidgetConfig {
	private final Context context;
	private final int id;
	private final File store;
	private WidgetType type;
	private String name;
	private String action;
	private int width;
	private int height;
	/**
	 * The template's own integer scale, kept apart from scale so writeTo saves it unchanged.
	 */
	private int templateScale = 1;
	/**
	 * The scale in use for drawing: the template's scale unless the stored canvas carries another.
	 */
	private double scale = 1;
	/**
	 * Drawn size in pixels on this device, 0 when unknown; the canvas getters then use the image
	 * size.
	 */
	private int canvasWidth;
	private int canvasHeight;
	private JSONArray modules = new JSONArray();
	private JSONArray areas = new JSONArray();
	private boolean disabled;
	private String configFile;
	/**
	 * Text form of the last drawing; null makes needsRedraw report a change.
	 */
	private String cache;
	private int fallbackMode;

	/**
	 * Loads the configuration kept in store, if any.
	 */
	public WidgetConfig(Context context, int id, File store) {
		this.context = context;
		this.id = id;
		this.store = store;
		if (store.exists()) {
			try {
				InputStream in = new FileInputStream(store);
				try {
					apply(parse(in), null, null);
				} finally {
					in.close();
				}
			} catch (Exception e) {
				Log2.error("WidgetConfig", "Unable to load " + store + ": " + e.getMessage());
			}
		}
	}

	/**
	 * Reads the stream to its end into memory and parses it as one UTF-8 JSON object; the stream
	 * is left open for the caller to close.
	 */
	static JSONObject parse(InputStream in) throws IOException, JSONException {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		int read;
		while ((read = in.read(buffer)) != -1) {
			bytes.write(buffer, 0, read);
		}
		return new JSONObject(bytes.toString("UTF-8"));
	}

	private void apply(JSONObject json, WidgetType defaultType, String defaultName) {
		String typeName = json.optString("type", null);
		// A type in the JSON wins, then the given default, then the current type; valueOf throws
		// IllegalArgumentException for an unknown name.
		type = typeName != null ? WidgetType.valueOf(typeName) : (defaultType != null ? defaultType : type);
		name = json.optString("name", defaultName != null ? defaultName : name);
		action = json.optString("action", null);
		width = json.optInt("width");
		height = json.optInt("height");
		templateScale = json.optInt("scale", 1);
		scale = templateScale;
		// Missing modules or areas become empty arrays, so the getters and loops never see null.
		modules = json.optJSONArray("modules") != null ? json.optJSONArray("modules") : new JSONArray();
		areas = json.optJSONArray("areas") != null ? json.optJSONArray("areas") : new JSONArray();
		disabled = json.optBoolean("disabled");
		JSONArray canvas = json.optJSONArray("canvas");
		if (canvas != null) {
			canvasWidth = canvas.optInt(0);
			canvasHeight = canvas.optInt(1);
			scale = canvas.optDouble(2, scale);
		}
		configFile = json.optString("configFile", null);
		cache = null;
	}

	/**
	 * Replaces the configuration with a template. The type and name given apply when the template
	 * names none (null keeps the current ones).
	 */
	public synchronized void readFrom(WidgetType defaultType, InputStream in, String defaultName) throws IOException {
		try {
			apply(parse(in), defaultType, defaultName);
		} catch (JSONException e) {
			// Both parse errors and unknown type names reach the caller as IOException.
			throw new IOException("Not a widget template: " + e.getMessage());
		} catch (IllegalArgumentException e) {
			throw new IOException("Not a widget template: " + e.getMessage());
		}
		// The canvas is cleared so the widget falls back to the template's size until setSize
		// gives the drawn size, while a canvas scale in the template stays.
		canvasWidth = 0;
		canvasHeight = 0;
		persist();
	}

	/**
	 * Writes the configuration as a template, under the given name (null keeps the current one).
	 * Without the type it can be applied to any kind of widget, without actions it starts nothing
	 * when tapped, and without the size (this device's) it is fitted anew where it is applied.
	 */
	public synchronized void writeTo(String asName, boolean withType, boolean withActions, boolean withSize,
			OutputStream out) throws IOException {
		try {
			JSONObject json = new JSONObject();
			if (withType && type != null) {
				json.put("type", type.name());
			}
			// A null name leaves the key out, as org.json's put drops null values.
			json.put("name", asName != null ? asName : name);
			json.put("width", width);
			json.put("height", height);
			json.put("scale", templateScale);
			json.put("disabled", disabled);
			json.put("modules", modules);
			if (withActions) {
				json.put("action", action);
				json.put("areas", areas);
			}
			if (withSize) {
				// Stored as [canvasWidth, canvasHeight, scale], the order apply reads back.
				json.put("canvas", new JSONArray().put(canvasWidth).put(canvasHeight).put(scale));
				json.put("configFile", configFile);
			}
			out.write(json.toString().getBytes("UTF-8"));
		} catch (JSONException e) {
			throw new IOException(e.getMessage());
		} finally {
			// The stream is closed here in every case, so callers hand it over with the call.
			out.close();
		}
	}

	private void persist() {
		try {
			store.getParentFile().mkdirs();
			writeTo(null, true, true, true, new FileOutputStream(store));
		} catch (IOException e) {
			Log2.error("WidgetConfig", "Unable to save " + store + ": " + e.getMessage());
		}
	}

	public WidgetType getType() {
		return type;
	}

	public String getName() {
		return name;
	}

	/**
	 * The intent URI a tap on the widget outside its areas starts.
	 */
	public String getAction() {
		return action;
	}

	public String getPrefsName() {
		return "zw_widget_" + id;
	}

	public boolean isConfigured() {
		// A configuration counts as set up once it has at least one module; ClickActivity opens
		// the configuration screen otherwise.
		return modules.length() > 0;
	}

	public boolean isDisabled() {
		return disabled;
	}

	/**
	 * What was drawn last, or null when the widget has not been drawn since it was loaded.
	 */
	public String getCache() {
		return cache;
	}

	/**
	 * The template still to be fitted to the widget's size (set when a configuration is restored),
	 * or null.
	 */
	public String getConfigFile() {
		return configFile;
	}

	public synchronized void setConfigFile(String path) {
		configFile = path;
		persist();
	}

	public void setFilePath(String path) {
		setConfigFile(path);
	}

	/**
	 * Nonzero after memory ran out while drawing: icons are left out.
	 */
	public void setFallbackMode(int mode) {
		// Only render reads it, and it is neither written by persist nor reset by apply.
		fallbackMode = mode;
	}

	public synchronized void setScale(double scale) {
		this.scale = scale;
		cache = null;
		persist();
	}

	public synchronized void setSize(int width, int height) {
		canvasWidth = width;
		canvasHeight = height;
		cache = null;
		persist();
	}

	private float density() {
		return context.getResources().getDisplayMetrics().density;
	}

	public float getImageWidth() {
		// Template units times scale times screen density, e.g. width 200 at scale 1.5 and density
		// 2 gives 600 pixels.
		return (float) (width * scale * density());
	}

	public float getImageHeight() {
		return (float) (height * scale * density());
	}

	public float getCanvasWidth() {
		return canvasWidth > 0 ? canvasWidth : getImageWidth();
	}

	public float getCanvasHeight() {
		return canvasHeight > 0 ? canvasHeight : getImageHeight();
	}

	public int getTouchAreaCount() {
		return areas.length();
	}

	/**
	 * Null for an index out of range or an area without a rectangle.
	 */
	public TouchArea getTouchArea(int index) {
		// optJSONObject returns null for an index out of range, which covers negative indexes too.
		JSONObject area = areas.optJSONObject(index);
		JSONArray r = area != null ? area.optJSONArray("rect") : null;
		if (r == null || r.length() < 4) {
			return null;
		}
		// The pixel factor is fixed when the area is built, so a later setScale needs a new
		// TouchArea.
		return new TouchArea(context, id, new Rect(r.optInt(0), r.optInt(1), r.optInt(2), r.optInt(3)),
				area.optString("action", null), (float) (scale * density()));
	}

	/**
	 * True when drawing now would show something else than the last drawing.
	 */
	public synchronized boolean needsRedraw() {
		return !content(new Values()).equals(cache);
	}

	/**
	 * Adds the widget's lines to the widget_content of views.
	 */
	public synchronized void render(RemoteViews views, String packageName) {
		Values values = new Values();
		// Lines are added to one container, which is put into widget_content of views only after
		// all modules are built.
		RemoteViews content = new RemoteViews(packageName, R.layout.widget_content_center);
		for (int i = 0; i < modules.length(); i++) {
			JSONObject module = modules.optJSONObject(i);
			// Entries that are not objects are skipped, here as in content, so both count the same
			// lines.
			if (module == null) {
				continue;
			}
			RemoteViews line = new RemoteViews(packageName, R.layout.widget_module);
			String text = values.text(module);
			if (text != null) {
				line.setTextViewText(R.id.text, text);
				line.setTextColor(R.id.text, parseColor(module.optString("color", "#FFFFFF")));
				line.setTextViewTextSize(R.id.text, TypedValue.COMPLEX_UNIT_SP,
						(float) (module.optDouble("size", 14) * scale));
			} else {
				line.setViewVisibility(R.id.text, View.GONE);
			}
			int icon = values.icon(module);
			// Icons are only set here; with fallback mode on no image resource is loaded.
			if (icon != 0 && fallbackMode == 0) {
				line.setImageViewResource(R.id.icon, icon);
				line.setViewVisibility(R.id.icon, View.VISIBLE);
			}
			content.addView(R.id.module_content, line);
		}
		views.addView(R.id.widget_content, content);
		// The cache is built from the same Values as the drawing, so it matches the time and
		// weather just shown.
		cache = content(values);
	}

	private String content(Values values) {
		StringBuilder result = new StringBuilder();
		for (int i = 0; i < modules.length(); i++) {
			JSONObject module = modules.optJSONObject(i);
			if (module != null) {
				// Each line becomes text|icon, e.g. a clock line at 10:05 without icon gives
				// 10:05|0; a line without text gives null|0.
				result.append(values.text(module)).append('|').append(values.icon(module)).append('\n');
			}
		}
		return result.toString();
	}

	private static int parseColor(String color) {
		try {
			return Color.parseColor(color);
		} catch (IllegalArgumentException e) {
			// An unparsable color string is drawn white rather than failing the whole drawing.
			return Color.WHITE;
		}
	}

	/**
	 * The live values of one drawing, each looked up once and only when a line uses it.
	 */
	private class Values {
		/**
		 * One timestamp for all lines, so #TIME# and #DATE# agree within a drawing.
		 */
		private final long now = System.currentTimeMillis();
		private Forecast weather;
		private String location;

		String text(JSONObject module) {
			String text = module.optString("text", null);
			if (text == null) {
				return null;
			}
			if (text.contains("#TIME#")) {
				text = text.replace("#TIME#", DateFormat.getTimeFormat(context).format(new Date(now)));
			}
			if (text.contains("#DATE#")) {
				text = text.replace("#DATE#", DateFormat.format("EEE, MMM d", now));
			}
			if (text.contains("#BATTERY#")) {
				text = text.replace("#BATTERY#", batteryLevel());
			}
			if (text.contains("#TEMP#")) {
				text = text.replace("#TEMP#", weather().getTempAverage(true));
			}
			if (text.contains("#CONDITION#")) {
				text = text.replace("#CONDITION#", weather().getConditionText());
			}
			if (text.contains("#LOCATION#")) {
				// location is set only by weather(), so it is called first even when no weather
				// value is needed.
				weather();
				text = text.replace("#LOCATION#", location);
			}
			return text;
		}

		int icon(JSONObject module) {
			String icon = module.optString("icon", null);
			if (icon == null) {
				return 0;
			}
			if (icon.equals("#WEATHER#")) {
				int code;
				try {
					// A code label that is not a number shows the icon for code 0.
					code = Integer.parseInt(weather().getCodeLabel());
				} catch (NumberFormatException e) {
					code = 0;
				}
				return Conditions.toDrawable(code);
			}
			// getIdentifier gives 0 for an unknown drawable name, and such a line shows no icon.
			return context.getResources().getIdentifier(icon, "drawable", context.getPackageName());
		}

		private Forecast weather() {
			if (weather == null) {
				AppHost host = AppHost.getInstance(context);
				Locality locality = host.getLocalities().getCurrent();
				location = locality.getName();
				// Fetched once per Values, together with the locality name, and reused by every
				// later line.
				weather = host.getLocalityData(locality).getForecast(-1);
			}
			return weather;
		}

		/**
		 * The battery's charge in percent; outside product mode the designer's preview level.
		 */
		private String batteryLevel() {
			if (!ThemerPrefs.isProductMode()) {
				return ThemerPrefs.getBatteryStatusStyle() + "%";
			}
			// Registering with a null receiver returns the last sticky battery broadcast without
			// listening for more.
			Intent battery = context.registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
			if (battery == null) {
				return "??%";
			}
			int level = battery.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
			int max = battery.getIntExtra(BatteryManager.EXTRA_SCALE, 100);
			// The level is scaled to percent, e.g. level 45 of scale 50 gives 90%; a missing level
			// or a scale of 0 gives ??%.
			return level < 0 || max <= 0 ? "??%" : (level * 100 / max) + "%";
		}
	}
}
