package jp.obtenor.app.ccpl.preferences.activity;

import android.content.Intent;
import android.view.View;

/**
 * Opens the notification settings screen.
 */
class OpenNotificationListener implements View.OnClickListener {
	final SettingsActivity activity;

	OpenNotificationListener(SettingsActivity a) {
		activity = a;
	}

	@Override
	public void onClick(View v) {
		activity.startActivity(new Intent(activity, NotificationActivity.class));
	}
}
