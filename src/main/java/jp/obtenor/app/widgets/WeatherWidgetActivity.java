/*
 * Shows a full-screen weather view from the weather JSON cached in ThemerPrefs, or asks for a
 * fresh update when that cache is empty. onCreate loads the cache and the temperature unit, then
 * registers a receiver for the update broadcast. updateViews renders the current conditions,
 * tomorrow's range and a weekly strip from the "forecasts" object, which addForecastDay then
 * reads. requestWeatherUpdate checks connectivity and location before flagging an update and
 * calling UpdateService. The unit stored in temperatureUnit decides how every temperature passes
 * through toDisplayTemp.
 */
package jp.obtenor.app.widgets;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.location.LocationManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.Calendar;

import org.json.JSONObject;
import org.qualevik.zwlib.UpdateService;
import org.qualevik.zwlib.util.LocaleUtil;

import jp.obtenor.app.ccpl.dialog.LocationErrorDialog;
import jp.obtenor.app.ccpl.themestore.MessageDialog;
import jp.obtenor.app.ccpl.themestore.download.StoreApi;
import jp.obtenor.app.ccpl.log.DebugLog;

public class WeatherWidgetActivity extends Activity {
	/**
	 * Raw cached weather JSON; an empty value means nothing has been fetched yet.
	 */
	String weatherData;
	ProgressDialog progressDialog;
	private LayoutInflater inflater;
	private LinearLayout weeklyLayout;
	/**
	 * Set by updateViews and read by addForecastDay, so the day rows can only be built after it is
	 * assigned.
	 */
	private JSONObject forecasts;
	private WeatherUpdateReceiver updateReceiver;
	int temperatureUnit; // Celsius = 1, Fahrenheit = 2
	SharedPreferences prefs;
	private boolean refreshing=false;
	boolean serviceStarted=false;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		DebugLog.log("weather cache", ThemerPrefs.getWeatherWidgetJson());
		setContentView(R.layout.activity_weather_widget);		
		weatherData = ThemerPrefs.getWeatherWidgetJson();
		DebugLog.log("weather", weatherData);
		inflater = LayoutInflater.from(this);
		prefs = getSharedPreferences("WeatherSettings", MODE_PRIVATE);
		// A stored value of 0 means the user never chose a unit, so the locale decides: 1 if it
		// uses Celsius, otherwise 2.
		temperatureUnit = prefs.getInt("Weather_unit", 0);
		if (temperatureUnit==0) {
			temperatureUnit=LocaleUtil.usesCelsius()?1:2;
		}
		
		progressDialog = StoreApi.createProgressDialog(this);
		
		updateReceiver = new WeatherUpdateReceiver(this);
		IntentFilter intentFilter = new IntentFilter(
				"jp.obtenor.app.ccpl.UpdateWeatherWidget");
		// The receiver is registered before the first update request, so a broadcast that answers
		// that request is not missed.
		intentFilter.setPriority(999);
		registerReceiver(updateReceiver, intentFilter);

		// An empty cache goes straight to a network request; otherwise the cached data is drawn at
		// once.
		if (TextUtils.isEmpty(weatherData)) {
			requestWeatherUpdate();
		} else {
			updateViews();
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// unregisterReceiver throws if the receiver is not registered, so the failure is caught
		// and logged instead of breaking teardown.
		try {
			unregisterReceiver(updateReceiver);
		} catch (Exception e) {
			e.printStackTrace();
		}

		if (serviceStarted) {
			UpdateService.a(this, true);
		}

	}



	final void updateViews() {
		View logoButon=findViewById(R.id.logo);
		logoButon.setOnClickListener(new LogoClickListener(this));
		
		TextView txtLocate, txtUpdate;
		// With no cached data nothing is drawn, and refreshing keeps its current value.
		if (!TextUtils.isEmpty(weatherData)) {
			txtLocate = (TextView) findViewById(R.id.locate);
			txtLocate.setText(ThemerPrefs.getWeatherWidgetLocation());
			txtUpdate = (TextView) findViewById(R.id.update);
			try {
				JSONObject weatherJson = new JSONObject(weatherData);
				long last = weatherJson.getLong("lastGoodRefresh");

				Calendar calendar = Calendar.getInstance();
				calendar.setTimeInMillis(last);
				// Built from the 24-hour field, zero-padded, with the AM/PM marker appended: 9:05
				// in the morning gives "09:05 AM".
				String lastUpdate = ""
						+ (calendar.get(Calendar.HOUR_OF_DAY) < 10 ? "0" : "")
						+ calendar.get(Calendar.HOUR_OF_DAY)
						+ ":"
						+ (calendar.get(Calendar.MINUTE) < 10 ? "0" : "")
						+ calendar.get(Calendar.MINUTE)
						+ " "
						+ (calendar.get(Calendar.AM_PM) == 0 ? "AM" : "PM");
				txtUpdate.setText(lastUpdate);
				View btnUdpate=findViewById(R.id.layout_update);
				btnUdpate.setOnClickListener(new UpdateClickListener(this));
			} catch (Exception e) {
				e.printStackTrace();
			}
			TextView txtDegreeC=(TextView)findViewById(R.id.temp_c);
			TextView txtDegreeF=(TextView)findViewById(R.id.temp_f);
			txtDegreeC.setSelected(temperatureUnit==1);
			txtDegreeF.setSelected(temperatureUnit==2);
			View btnTempUnit=findViewById(R.id.layout_temp);
			btnTempUnit.setOnClickListener(new TempClickListener(this));
			
			// The JSON is parsed a second time so that a failure in the timestamp block does not
			// stop the forecast from being drawn.
			try {
				JSONObject weatherJson = new JSONObject(weatherData);
				forecasts = weatherJson.getJSONObject("forecasts");
				JSONObject today = forecasts.getJSONObject("0");

				TextView temp = (TextView) findViewById(R.id.temp_current);
				temp.setText(toDisplayTemp(today.getInt("tempMax")) + "°");
				TextView weather_text = (TextView) findViewById(R.id.weather_text);
				WeatherIcon weatherIcon=getWeatherIcon(today.getInt("code"));
				weather_text.setText(today.getString("condition"));
				View weatherImage=findViewById(R.id.weather_image);
				weatherImage.setBackgroundResource(weatherIcon.drawableId);
				JSONObject tomorrow = forecasts.getJSONObject("1");
				TextView weather_range = (TextView) findViewById(R.id.weather_range);
				weather_range
						.setText(toDisplayTemp(tomorrow.getInt("tempMin"))
								+ "°-"
								+ toDisplayTemp(tomorrow.getInt("tempMax"))
								+ "°");
			} catch (Exception e) {
				e.printStackTrace();
			}
			
			weeklyLayout=(LinearLayout)findViewById(R.id.weekly);
			
			// Clearing first keeps repeated calls from piling up duplicate day rows.
			weeklyLayout.removeAllViews();
			addForecastDay(2);
			addForecastDay(3);
			addForecastDay(4);
			addForecastDay(5);
			addForecastDay(6);
			addForecastDay(7);
			refreshing=false;
		}
	}
	
	/**
	 * Adds one row for forecast key day; a missing key, bad field or null forecasts is swallowed,
	 * so that day is silently left out.
	 */
	private void addForecastDay(int day) {
		try {
			JSONObject forecast = forecasts.getJSONObject(String.valueOf(day));

			LinearLayout dailyItem = (LinearLayout) inflater.inflate(R.layout.item_weather_daily, null);

			TextView txt = (TextView) dailyItem.findViewById(R.id.week);
			txt.setText(getDayName(day));
			
			txt = (TextView) dailyItem.findViewById(R.id.temp_max);
			txt.setText(toDisplayTemp(forecast.getInt("tempMax"))
					+ "°");
			txt = (TextView) dailyItem.findViewById(R.id.temp_min);
			txt.setText(toDisplayTemp(forecast.getInt("tempMin"))
					+ "°");
			
			ImageView image=(ImageView)dailyItem.findViewById(R.id.image);
			image.setImageResource(getWeatherIcon(forecast.getInt("code")).drawableId);
			
			weeklyLayout.addView(dailyItem);
		} catch (Exception e) {
		}
	}
	
	/**
	 * Key 2 is labelled "tomorrow"; any other key n gets the weekday name n-1 days from today, so
	 * key 3 gives the day after tomorrow.
	 */
	private String getDayName(int day) {
		if (day == 2) {
			return getString(R.string.tomorrow);
		} else {
			Calendar c = Calendar.getInstance();
			c.add(Calendar.DATE, day - 1);
			return (String) DateFormat.format("EEEE", c);
		}
	}
	
	/**
	 * Codes 1 to 16 map to a drawable, and several codes share one; any other code keeps the
	 * drawableId the WeatherIcon was built with.
	 */
	private WeatherIcon getWeatherIcon(int code) {
		WeatherIcon icon = new WeatherIcon(this);
		DebugLog.log("weather code", String.valueOf(code));
		switch (code) {
		case 1:
		case 5:
			icon.drawableId = R.drawable.weather_thum_heavyrain;
			break;
		case 2:
			icon.drawableId = R.drawable.weather_thum_thunderstorm;
			break;
		case 3:
		case 4:
			icon.drawableId = R.drawable.weather_thum_rain;			
			break;
		case 6:
		case 7:
		case 8:
		case 9:
			icon.drawableId = R.drawable.weather_thum_snow;
			break;
		case 10:
		case 11:
		case 12:
			icon.drawableId = R.drawable.weather_thum_fog;
			break;
		case 13:
			icon.drawableId = R.drawable.weather_thum_partlycloudy;
			break;
		case 14:
			icon.drawableId = R.drawable.weather_thum_cloudy;
			break;
		case 15:
		case 16:
			icon.drawableId = R.drawable.weather_thum_fine;
			break;
		}
		
		return icon;
	}
	
	/**
	 * Treats the input as Fahrenheit: in Celsius mode 50 becomes round(18*5/9) = 10, and in the
	 * other mode the value is only truncated, so 72.9 shows as 72.
	 */
	private int toDisplayTemp(float f) {
		if (temperatureUnit == 1) {
			return Math.round(((f - 32) * 5) / 9);
		} else {
			return (int) f;
		}
	}

	final void requestWeatherUpdate() {
		// Without a connection an error dialog is shown, with " (1)" after the message, and no
		// update is requested.
		if (!StoreApi.getInstance().isConnected()) {
			try {
				MessageDialog dlg=MessageDialog.newInstance(getString(R.string.dialog_message_connection_failed)+" (1)", 
						getString(R.string.common_ok), 
						false, 
						new ConnectionFailedListener(this));
				dlg.show(getFragmentManager(), "dialog");
			} catch (Exception e) {
			}
			return;
		}
		final LocationManager lm = (LocationManager) getSystemService(LOCATION_SERVICE);
		boolean provider = lm.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
		// Gives up only when the network provider is off and no passive, network or GPS provider
		// has any last known location.
		if (!provider
				&& lm.getLastKnownLocation(LocationManager.PASSIVE_PROVIDER) == null
				&& lm.getLastKnownLocation(LocationManager.NETWORK_PROVIDER) == null
				&& lm.getLastKnownLocation(LocationManager.GPS_PROVIDER) == null)
		{
			LocationErrorDialog dlg=new LocationErrorDialog();
			try {
				dlg.show(getFragmentManager(), "dialog");
			} catch (Exception e) {
			}
			return;
		}
		// The progress dialog is shown here and is not hidden anywhere in this class.
		progressDialog.show();
		ThemerPrefs.setWeatherWidgetUpdateNeeded(true);
		UpdateService.a(this, true);
	}

}
