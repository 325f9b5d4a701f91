/*
 * Gives all three dialog buttons the same action: onCenter and onLeft delegate to onRight, which
 * finishes the weather screen.
 */
package jp.obtenor.app.widgets;

import jp.obtenor.app.ccpl.themestore.MessageDialogListener;

/**
 * Without weather data the screen has nothing to show: any button closes it.
 */
class ConnectionFailedListener implements MessageDialogListener {
	final WeatherWidgetActivity activity;

	ConnectionFailedListener(WeatherWidgetActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onRight() {
		activity.finish();
	}

	@Override
	public void onCenter() {
		onRight();
	}

	@Override
	public void onLeft() {
		onRight();
	}
}
