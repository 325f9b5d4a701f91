/*
 * Base for weather sources. It keeps per-locality Forecast slots, decides when to fetch, and
 * persists the results. Subclasses implement update and write into slots through the protected
 * setters, which go through getForecast and so create slots on demand. refresh gates update on
 * elapsed time and the failure count, and only a true result stamps lastGoodRefresh and runs
 * saveCache, which writes the weather cache and announces the update by broadcast. The constructor
 * reloads that cache, so slots and the last good time survive a restart.
 */
package org.qualevik.zwlib.weather;

import android.content.Context;
import android.content.Intent;

import java.util.Calendar;
import java.util.Iterator;
import java.util.LinkedList;

import jp.obtenor.app.widgets.ThemerPrefs;

import org.json.JSONException;
import org.json.JSONObject;
import org.qualevik.zwlib.location.Locality;
import org.qualevik.zwlib.manager.AppHost;
import org.qualevik.zwlib.refresh.Refreshable;
import org.qualevik.zwlib.settings.Settings2;
import org.qualevik.zwlib.util.Log2;

public abstract class WeatherProvider implements Refreshable {
	private Locality locality;
	private LinkedList<Forecast> forecasts; //0 = last recorded, 1 = 1st forecast...
	private long lastGoodRefresh = 0;
	private long lastAttempt = 0;
	/**
	 * Counts attempts since the last success. It feeds getMinRefreshDelay and is reset to 0 only
	 * by a good update.
	 */
	private int failedAttempts = 0;
	private AppHost dataSource;

	protected WeatherProvider(AppHost dataSource, Locality locality) {
		this.dataSource = dataSource;
		this.locality = locality;
		this.forecasts = new LinkedList<Forecast>();

		// Runs in the constructor, so locality must be non-null here. A missing cache entry leaves
		// the list empty and lastGoodRefresh at 0.
		JSONObject cache = dataSource.getWeatherCache().load(locality.getKey());
		if (cache != null) {
			if (Log2.enabled) Log2.info("WeatherProvider", "Reading Cache: " + locality.getKey() + " / " + locality.getName());
			try {
				if (Log2.enabled) Log2.verbose("WeatherProvider", cache.toString(2));
				lastGoodRefresh = cache.optLong("lastGoodRefresh");
				JSONObject forecasts = cache.getJSONObject("forecasts");
				int index = 0;
				// Slots are read from consecutive keys "0", "1" and so on, and loading stops at
				// the first gap. A JSONException midway keeps the slots read so far.
				while (forecasts.has(Integer.toString(index))) {
					// Each slot takes the metric setting as it is now, not as it was when cached.
					Forecast forecast = new Forecast(getContext(), dataSource.getSettings().isMetric());
					forecast.fromJson(forecasts.getJSONObject(Integer.toString(index)));
					this.forecasts.add(index++, forecast);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	public void clearCache() {
		this.dataSource.getWeatherCache().remove(this.locality.getKey());
	}

	protected void saveCache() {
		if (Log2.enabled) Log2.info("WeatherProvider", "Storing cache for: " + locality.getKey() + " / " + locality.getName());

		try {
			JSONObject json = new JSONObject();
			json.put("lastGoodRefresh", this.lastGoodRefresh);
			JSONObject forecasts = new JSONObject();
			int index = 0;
			Iterator<Forecast> iterator = this.forecasts.iterator();
			while (iterator.hasNext()) {
				Forecast forecast = iterator.next();
				// Keys follow list order, which matches what the constructor expects when
				// reloading.
				forecasts.put(Integer.toString(index++), forecast.toJson());
			}
			json.put("forecasts", forecasts);

			this.dataSource.getWeatherCache().save(locality.getKey(), json);

			// Besides the cache, the same JSON goes to ThemerPrefs, and an UpdateWeatherWidget
			// broadcast with key_success true announces the update.
			ThemerPrefs.setWeatherWidgetJson(json);
			Intent intent = new Intent("jp.obtenor.app.ccpl.UpdateWeatherWidget");
			intent.putExtra("key_success", true);
			getContext().sendBroadcast(intent);

			if (Log2.enabled) Log2.verbose("WeatherProvider", "Stored: " + json.toString(2));
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	public boolean refresh(boolean force) {
		Settings2 settings = dataSource.getSettings();
		// The minimum delay is looked up by how many attempts have failed since the last success.
		int minDelay = settings.getMinRefreshDelay(failedAttempts);
		int maxDelay = settings.getMaxRefreshDelay();

		// The locality is refreshed first on every call, even when the weather update is skipped.
		if (locality instanceof Refreshable) {
			((Refreshable)locality).refresh(force);
		}

		// All times are milliseconds. Without force, both gaps must be exceeded: with a minDelay
		// of 60000 and the last attempt 30 s ago, nothing is fetched, however old the last good
		// data is.
		if ((this.timeSinceAttempt() > minDelay && this.timeSinceGoodRefresh() > maxDelay)
				|| force) {
			this.lastAttempt = System.currentTimeMillis();
			// Incremented before update, so a failure, including a thrown exception, still counts
			// toward the next minimum delay.
			++this.failedAttempts;

			if(this.update()) {
				if (Log2.enabled) {
					Log2.info("WeatherProvider", "Good weather update");
				}

				this.lastGoodRefresh = System.currentTimeMillis();
				this.failedAttempts = 0;
				// saveCache runs only here, after lastGoodRefresh is stamped, so the stored time
				// matches the stored data.
				this.saveCache();
				return true;
			} else {
				if (Log2.enabled) Log2.verbose("WeatherProvider", "Update Failed: " + this.failedAttempts);
			}
		}
		if (Log2.enabled) {
			Log2.verbose(
					"WeatherProvider", 
					String.format(
							"Last location refresh too close: min: %ds/%ds, max %dm/%dm",
							this.timeSinceAttempt() / 1000,
							minDelay / 1000,
							this.timeSinceGoodRefresh() / 60 / 1000,
							maxDelay / 60 / 1000));
		}

		return false;
	}

	/**
	 * Fetches anew whatever the time of the last refresh.
	 */
	public boolean refresh() {
		return refresh(true);
	}

	protected abstract boolean update();

	/**
	 * Makes both elapsed times equal the full epoch time, so the next refresh(false) passes the
	 * time test. failedAttempts is kept.
	 */
	public void resetTimes() {
		this.lastGoodRefresh = 0;
		this.lastAttempt = 0;
	}

	/**
	 * Before any good refresh this is the epoch start, since lastGoodRefresh stays 0.
	 */
	public Calendar getLastGoodRefresh() {
		Calendar calendar = Calendar.getInstance();
		calendar.setTimeInMillis(this.lastGoodRefresh);
		return calendar;
	}

	private long timeSinceAttempt() {
		return System.currentTimeMillis() - this.lastAttempt;
	}

	private long timeSinceGoodRefresh() {
		return System.currentTimeMillis() - this.lastGoodRefresh;
	}

	protected void setHumidity(int day, int humidity) {
		getForecast(day).humidity = humidity;
	}

	protected void setPressure(int day, double pressure) {
		// Stored as thousandths and truncated, so 1013.25 becomes 1013250.
		getForecast(day).pressure = (int)(pressure * 1000);
	}

	protected void setWindSpeed(int day, double windSpeed) {
		getForecast(day).windSpeed = (int)(windSpeed * 1000);
	}

	protected void setWindDir(int day, int windDir) {
		getForecast(day).windDir = windDir;
	}

	/**
	 * Sets min and max alike, so Forecast.getTempAverage returns this value.
	 */
	protected void setTemperatures(int day, int temp) {
		getForecast(day).tempMax = temp;
		getForecast(day).tempMin = temp;
	}

	protected void setTempMin(int day, int tempMin) {
		getForecast(day).tempMin = tempMin;
	}

	protected void setTempMax(int day, int tempMax) {
		getForecast(day).tempMax = tempMax;
	}

	protected void setCondition(int day, String condition) {
		getForecast(day).condition = condition;
	}

	protected void setCode(int day, int code) {
		getForecast(day).weatherCode = code;
	}

	protected Locality getLocality() {
		return this.locality;
	}

	protected Context getContext() {
		return this.dataSource.getContext();
	}

	/**
	 * Day -1 is the current-weather slot at index 0, and day n is index n+1. The list grows with
	 * empty Forecasts up to that index, so getForecast(2) on a one-slot list adds three. A day
	 * below -1 reaches get with a negative index and throws.
	 */
	public Forecast getForecast(int day) {
		while (day + 1 >= forecasts.size()) {
			this.forecasts.add(new Forecast(getContext(), this.dataSource.getSettings().isMetric()));
		}
		return this.forecasts.get(day + 1);
	}
}
