package jp.obtenor.app.ccpl.preferences.activity;

import android.content.Intent;
import android.view.View;
import jp.obtenor.app.ccpl.preferences.GesturePrefActivity;

/**
 * Opens the gesture settings list.
 */
class OpenGestureSettingsListener implements View.OnClickListener {
	final SettingsActivity activity;

	OpenGestureSettingsListener(SettingsActivity a) {
		activity = a;
	}

	@Override
	public void onClick(View v) {
		activity.startActivity(new Intent(activity, GesturePrefActivity.class));
	}
}
