package jp.obtenor.app.ccpl.preferences.activity;

import android.content.Intent;
import android.view.View;

/**
 * Opens the badge appearance screen.
 */
class OpenBadgeSettingListener implements View.OnClickListener {
	final SettingsActivity activity;

	OpenBadgeSettingListener(SettingsActivity a) {
		activity = a;
	}

	@Override
	public void onClick(View v) {
		activity.startActivity(new Intent(activity, BadgeSettingActivity.class));
	}
}
