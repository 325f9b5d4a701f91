/*
 * Click handler on SettingsActivity that starts IconEditActivity for the home-screen icons, which
 * it signals by setting EXTRA_IS_WORKSPACE to true.
 */
package jp.obtenor.app.ccpl.preferences.activity;

import android.content.Intent;
import android.view.View;

/**
 * Opens the icon size and label screen for the home-screen icons.
 */
class WorkspaceIconEditListener implements View.OnClickListener {
	final SettingsActivity activity;

	WorkspaceIconEditListener(SettingsActivity a) {
		activity = a;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(activity, IconEditActivity.class);
		intent.putExtra(IconEditActivity.EXTRA_IS_WORKSPACE, true);
		activity.startActivity(intent);
	}
}
