/*
 * Delegates straight to requestWeatherUpdate. The answer arrives through WeatherUpdateReceiver.
 */
package jp.obtenor.app.widgets;

import android.view.View;

/**
 * Asks for fresh weather data.
 */
class UpdateClickListener implements View.OnClickListener {
	final WeatherWidgetActivity activity;

	UpdateClickListener(WeatherWidgetActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.requestWeatherUpdate();
	}
}
