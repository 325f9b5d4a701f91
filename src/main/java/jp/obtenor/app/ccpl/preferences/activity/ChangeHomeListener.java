package jp.obtenor.app.ccpl.preferences.activity;

import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.provider.Settings;
import android.view.View;

import jp.obtenor.app.widgets.FakeHome;

/**
 * The "set as home" button of the default-home row: opens the system Home settings. Where that
 * screen cannot be started, this package's preferred activities are cleared and FakeHome is
 * enabled while HOME is sent, so the home chooser appears.
 */
class ChangeHomeListener implements View.OnClickListener {
	final SettingsActivity activity;

	ChangeHomeListener(SettingsActivity a) {
		activity = a;
	}

	@Override
	public void onClick(View v) {
		try {
			activity.startActivity(new Intent(Settings.ACTION_HOME_SETTINGS));
		} catch (Exception e) {
			PackageManager pm = activity.getPackageManager();
			pm.clearPackagePreferredActivities("jp.obtenor.app.ccpl");
			ComponentName fakeHome = new ComponentName(activity, FakeHome.class);
			pm.setComponentEnabledSetting(fakeHome, PackageManager.COMPONENT_ENABLED_STATE_ENABLED, PackageManager.DONT_KILL_APP);
			Intent home = new Intent(Intent.ACTION_MAIN);
			home.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			home.addCategory(Intent.CATEGORY_HOME);
			activity.startActivity(home);
			pm.setComponentEnabledSetting(fakeHome, PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP);
		}
	}
}
