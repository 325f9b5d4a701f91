package jp.obtenor.app.ccpl.preferences.activity;

import android.content.Intent;
import android.view.View;

/**
 * Opens the icon size and label screen for the app drawer icons.
 */
class AppDrawerIconEditListener implements View.OnClickListener {
	final SettingsActivity activity;

	AppDrawerIconEditListener(SettingsActivity a) {
		activity = a;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(activity, IconEditActivity.class);
		intent.putExtra(IconEditActivity.EXTRA_IS_WORKSPACE, false);
		activity.startActivity(intent);
	}
}
