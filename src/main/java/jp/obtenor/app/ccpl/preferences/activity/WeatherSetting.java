/*
 * Weather settings screen. It shows the current weather provider and unit, read as indexes from
 * the private "WeatherSettings" SharedPreferences. The provider row is disabled, and only the
 * units row opens WeatherTypeDialogListener. updateLabels maps the stored indexes to string
 * resources and can be called again to refresh both labels.
 */
package jp.obtenor.app.ccpl.preferences.activity;

import android.app.ActionBar;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import jp.obtenor.app.widgets.R;

public class WeatherSetting extends android.support.v4.app.FragmentActivity {
	private LinearLayout providerLayout;
	private LinearLayout unitsLayout;
	
	/**
	 * Stored preference values index these arrays, so a provider must be 0 or 1 and a unit 0 to 2.
	 * A value outside those ranges throws ArrayIndexOutOfBoundsException in updateLabels.
	 */
	private int[] providerNames = {R.string.weather_provider_yahoo, R.string.weather_provider_openweather};
	private int[] unitNames = {R.string.units_auto, R.string.units_celsius, R.string.units_fahrenheit};
	private SharedPreferences prefs;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

        getWindow().requestFeature(Window.FEATURE_ACTION_BAR);

        final ActionBar actionBar = getActionBar();
		actionBar.setLogo(R.drawable.actionbar_icon);
		setContentView(R.layout.activity_setting_weather);
		actionBar.setDisplayHomeAsUpEnabled(true);

		actionBar.setDisplayShowCustomEnabled(true);
		actionBar.setDisplayShowTitleEnabled(false);

		LayoutInflater inflator = LayoutInflater.from(this);
		View v = inflator.inflate(R.layout.store_actionbar, null);
		TextView title = (TextView) v.findViewById(R.id.title);
		title.setText(getString(R.string.widget_category_name_weather));
		actionBar.setCustomView(v);

		providerLayout = (LinearLayout)findViewById(R.id.layout_provider);
		// The provider row is disabled and gets no click listener, so the provider cannot be
		// changed on this screen.
		providerLayout.setEnabled(false);

		unitsLayout = (LinearLayout)findViewById(R.id.layout_units);
		unitsLayout.setOnClickListener(new WeatherTypeDialogListener(this));

		// prefs has to be set before updateLabels runs, because updateLabels reads from it.
		prefs = getSharedPreferences("WeatherSettings", Context.MODE_PRIVATE);
		updateLabels();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case android.R.id.home:
			finish();
			return true;
		default:
			return super.onOptionsItemSelected(item);
		}
	}

	public void updateLabels() {
		// With no stored value the default is 0, the first provider in providerNames.
		int provider = prefs.getInt("Weather_provider", 0);
		((TextView)providerLayout.findViewById(R.id.provider_text)).setText(getString(providerNames[provider]));
		
		TextView unitsTxt = ((TextView)unitsLayout.findViewById(R.id.units_txt));
		// Example: a stored unit of 2 gives unitNames[2], which is units_fahrenheit, while the
		// default 0 shows units_auto.
		int units = prefs.getInt("Weather_unit", 0);
		unitsTxt.setText(getString(unitNames[units]));
	}
}
