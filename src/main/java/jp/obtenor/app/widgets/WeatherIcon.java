/*
 * Holds the owning activity and the current drawable id, which other code assigns.
 */
package jp.obtenor.app.widgets;

/**
 * Picture of a weather code on the weather screen; 0, no picture, until a known code sets it.
 */
class WeatherIcon {
	final WeatherWidgetActivity activity;
	int drawableId = 0;

	WeatherIcon(WeatherWidgetActivity activity) {
		this.activity = activity;
	}
}
