/*
 * Flips the unit, commits it synchronously under "Weather_unit", sets serviceStarted and refreshes
 * the activity's views.
 */
package jp.obtenor.app.widgets;

import android.view.View;

/**
 * Switches the temperature unit between Celsius (1) and Fahrenheit (2), stores it and shows the
 * screen in it; the widgets are redrawn in it when the screen closes.
 */
class TempClickListener implements View.OnClickListener {
	final WeatherWidgetActivity activity;

	TempClickListener(WeatherWidgetActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// Any value other than 1 becomes 1. For example, an unset 0 switches to Celsius.
		activity.temperatureUnit = activity.temperatureUnit == 1 ? 2 : 1;
		activity.prefs.edit().putInt("Weather_unit", activity.temperatureUnit).commit();
		activity.serviceStarted = true;
		activity.updateViews();
	}
}
