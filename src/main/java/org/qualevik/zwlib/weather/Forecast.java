/*
 * Holds one slot of weather data, either current conditions or one forecast day, and turns it into
 * display strings. WeatherProvider creates these objects, fills the protected fields through its
 * setters, and persists them with toJson and fromJson. Integer.MIN_VALUE in a numeric field means
 * no value, and the getters render it as "??". Pressure and wind speed are stored as thousandths.
 * When ThemerPrefs reports no product mode, the code label and the temperature getters return
 * fixed values instead of the stored data.
 */
package org.qualevik.zwlib.weather;

import android.content.Context;

import jp.obtenor.app.widgets.ThemerPrefs;

import org.json.JSONException;
import org.json.JSONObject;
import org.qualevik.zwlib.Strings;
import org.qualevik.zwlib.util.StringUtil;

public class Forecast {
	protected int weatherCode = 0;
	/**
	 * Integer.MIN_VALUE marks an unknown value here and in the numeric fields below. Each getter
	 * checks for it before formatting.
	 */
	protected int tempMin = Integer.MIN_VALUE;
	protected int tempMax = Integer.MIN_VALUE;
	protected String condition = null;
	protected int humidity = Integer.MIN_VALUE;
	protected int pressure = Integer.MIN_VALUE;
	protected int windSpeed = Integer.MIN_VALUE;
	protected int windDir = Integer.MIN_VALUE;
	/**
	 * Set once at construction, so changing the setting later does not affect an existing
	 * instance.
	 */
	private boolean metric = false;
	private Context context;
	
	protected Forecast(Context context, boolean metric) {
		this.context = context;
		this.metric = metric;
	}

	protected void fromJson(JSONObject json) {
		if (json == null) return;
		
		// A missing key restores the MIN_VALUE sentinel, so a slot saved without data reads back
		// as unknown.
		this.tempMin = json.optInt("tempMin", Integer.MIN_VALUE);
		this.tempMax = json.optInt("tempMax", Integer.MIN_VALUE);
		this.humidity = json.optInt("humidity", Integer.MIN_VALUE);
		this.pressure = json.optInt("pressure", Integer.MIN_VALUE);
		this.windSpeed = json.optInt("windspeed", Integer.MIN_VALUE);
		this.windDir = json.optInt("winddir", Integer.MIN_VALUE);
		// toJson puts a null condition, which Android's JSONObject treats as removing the key. The
		// null fallback here turns that absent key back into null rather than a string.
		this.condition = json.optString("condition", null);
		this.weatherCode = json.optInt("code", 0);
	}

	protected JSONObject toJson() throws JSONException {
		JSONObject json = new JSONObject();
		// Sentinels are written as they are, and fromJson reads MIN_VALUE back unchanged, so
		// unknown values survive a cache round trip.
		json.put("tempMin", this.tempMin);
		json.put("tempMax", this.tempMax);
		json.put("humidity", this.humidity);
		json.put("pressure", this.pressure);
		json.put("windspeed", this.windSpeed);
		json.put("winddir", this.windDir);
		json.put("condition", this.condition);

		json.put("code", this.weatherCode);

		return json;
	}

	public String getCodeLabel() {
		// Outside product mode the label comes from the preferred status style rather than from
		// this forecast's code.
		if (!ThemerPrefs.isProductMode()) {
			return ThemerPrefs.getWeatherStatusStyle() + "";
		}
		return this.weatherCode + "";
	}

	public String getTempAverage(boolean withUnit) {
		if (!ThemerPrefs.isProductMode()) {
			// Outside product mode a fixed 69 is formatted as non-metric, without using the stored
			// temperatures.
			return StringUtil.formatTemperature(69.0F, false, false, withUnit); 
		}
		if (tempMin == Integer.MIN_VALUE || tempMax == Integer.MIN_VALUE) return "??";
		// Integer division truncates, so min 10 and max 15 give 12. When both values come from
		// setTemperatures they are equal, and the average is that value.
		return StringUtil.formatTemperature((this.tempMin + this.tempMax) / 2, this.metric, false, withUnit);
	}
	
	public String getTempMinText(boolean withUnit) {
		if (!ThemerPrefs.isProductMode()) {
			return StringUtil.formatTemperature(53.0F, false, false, withUnit);
		}
		if (tempMin == Integer.MIN_VALUE) return "??";
		return StringUtil.formatTemperature(this.tempMin, this.metric, false, withUnit);
	}
	
	public String getTempMaxText(boolean withUnit) {
		if (!ThemerPrefs.isProductMode()) {
			return StringUtil.formatTemperature(72.0F, false, false, withUnit);
		}
		if (tempMax == Integer.MIN_VALUE) return "??";
		return StringUtil.formatTemperature(this.tempMax, this.metric, false, withUnit);
	}
	
	public String getConditionText() {
		// Needs the Context given to the constructor. A missing condition shows the localized
		// unknown text.
		return this.condition != null
				? this.condition
				: context.getResources().getString(Strings.text_unknown);
	}

	public String getHumidityText() {
		if (humidity == Integer.MIN_VALUE) return "??%";
		return this.humidity + "%";
	}

	public String getPressureText() {
		if (pressure == Integer.MIN_VALUE) return "??hPa";
		// setPressure stores hPa times 1000, so a stored 1013250 becomes 1013.25 here before
		// formatDecimal.
		double hPa = this.pressure / 1000d;
		return StringUtil.formatDecimal(hPa) + "hPa";
	}

	public String getWindSpeedText() {
		if (windSpeed == Integer.MIN_VALUE) return "??";
		if (this.metric) {
			// The stored value is the mph figure times 1000. Metric divides it back by the same
			// 2.2369362920544 factor the provider multiplied in: a stored 11184 gives about 5.0
			// mps, and non-metric gives 11.184 mph.
			double mps = this.windSpeed / 1000d / 2.2369362920544d;
			return StringUtil.formatDecimal(mps) + "mps";
		} else {
			double mph = this.windSpeed / 1000d;
			return StringUtil.formatDecimal(mph) + "mph";
		}
	}

	public String getWindDirText() {
		if (windDir == Integer.MIN_VALUE) return "??";
		return this.windDir + "";
	}
	
	@Override
	public String toString() {
		String newline = System.getProperty("line.separator");
		String result = getClass().getName() + " {" + newline;
		String indent = " ";
		result += indent + "TempMin: " + tempMin + newline;
		result += indent + "TempMax: " + tempMax + newline;
		result += indent + "Humidity: " + humidity + newline;
		result += indent + "Pressure: " + pressure + newline;
		result += indent + "WindSpeed: " + windSpeed + newline;
		result += indent + "WindDir: " + windDir + newline;
		result += indent + "Condition: " + condition + newline;
		result += indent + "Code: " + weatherCode + newline;
		result += "}";
		
		// Prefixes Object's default class-and-hash string, then the field dump, with sentinels
		// shown as raw numbers.
		return super.toString() + newline + result;
	}
}
