/*
 * Click handler that opens WeatherSettingDialog over the WeatherSetting screen and uses the
 * "dialog_type" argument to tell it which list to show.
 */
package jp.obtenor.app.ccpl.preferences.activity;

import android.os.Bundle;
import android.view.View;

import jp.obtenor.app.ccpl.preferences.dialog.WeatherSettingDialog;

/**
 * Opens the units list (dialog type 1) of the weather settings.
 */
class WeatherTypeDialogListener implements View.OnClickListener {
	final WeatherSetting activity;

	WeatherTypeDialogListener(WeatherSetting activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		WeatherSettingDialog dialog = new WeatherSettingDialog();
		Bundle args = new Bundle();
		// The type travels in the arguments, set before show, so it is still there if the fragment
		// is re-created.
		args.putInt("dialog_type", 1);
		dialog.setArguments(args);
		dialog.show(activity.getFragmentManager(), "dialog");
	}
}
