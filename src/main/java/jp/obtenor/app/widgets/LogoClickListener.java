/*
 * Click listener that finishes the WeatherWidgetActivity it was built with, whichever view it is
 * set on.
 */
package jp.obtenor.app.widgets;

import android.view.View;

/**
 * The logo in the screen's header closes the screen.
 */
class LogoClickListener implements View.OnClickListener {
	final WeatherWidgetActivity activity;

	LogoClickListener(WeatherWidgetActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
