package jp.obtenor.app.ccpl.preferences.activity;

import android.content.Intent;
import android.view.View;
import jp.obtenor.app.ccpl.preferences.UnreadcountBadgeSetting;

/**
 * Opens the unread badge on/off screen.
 */
class OpenUnreadBadgeListener implements View.OnClickListener {
	final SettingsActivity activity;

	OpenUnreadBadgeListener(SettingsActivity a) {
		activity = a;
	}

	@Override
	public void onClick(View v) {
		activity.startActivity(new Intent(activity, UnreadcountBadgeSetting.class));
	}
}
