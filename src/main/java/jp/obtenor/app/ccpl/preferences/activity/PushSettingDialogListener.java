package jp.obtenor.app.ccpl.preferences.activity;

import android.view.View;

import jp.obtenor.app.ccpl.dialog.SetDefaultDialogFragment;

/**
 * The "how" button of the default-home row: shows how to make this app the default home.
 */
class PushSettingDialogListener implements View.OnClickListener {
	final SettingsActivity activity;

	PushSettingDialogListener(SettingsActivity a) {
		activity = a;
	}

	@Override
	public void onClick(View v) {
		new SetDefaultDialogFragment().show(activity.getFragmentManager(), "dialog");
	}
}
