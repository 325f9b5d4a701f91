/*
 * Closes the progress dialog if it is open. On success it reloads the stored weather JSON and
 * redraws; otherwise it shows a connection-failed dialog.
 */
package jp.obtenor.app.widgets;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import jp.obtenor.app.ccpl.themestore.MessageDialog;

/**
 * Answer to a weather update the screen asked for: new data is shown, a failure is reported.
 */
class WeatherUpdateReceiver extends BroadcastReceiver {
	final WeatherWidgetActivity activity;

	WeatherUpdateReceiver(WeatherWidgetActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		if (activity.progressDialog.isShowing()) {
			activity.progressDialog.dismiss();
		}
		// A missing extra counts as a failure.
		if (intent.getBooleanExtra("key_success", false)) {
			activity.weatherData = ThemerPrefs.getWeatherWidgetJson();
			activity.updateViews();
		} else {
			// Any error while showing the dialog is printed and otherwise ignored.
			try {
				// The " (2)" suffix is added to the message text.
				MessageDialog.newInstance(activity.getString(R.string.dialog_message_connection_failed) + " (2)",
						activity.getString(R.string.common_ok), false, new ConnectionFailedListener(activity))
						.show(activity.getFragmentManager(), "dialog");
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
}
