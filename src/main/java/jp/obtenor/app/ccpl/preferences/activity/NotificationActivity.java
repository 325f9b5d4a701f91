package jp.obtenor.app.ccpl.preferences.activity;

import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.widget.Switch;

import java.util.ArrayList;
import java.util.List;

import jp.obtenor.app.widgets.R;
import jp.obtenor.app.widgets.ThemerPrefs;

/**
 * Notification settings: push notifications (reported to the store server with the installed
 * apps), new-theme notices, the status-bar toggles, and the Gmail label for the unread badge.
 */
public class NotificationActivity extends SettingsScreenActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setUpActionBar(R.string.group_launcher_settings);

		setContentView(R.layout.activity_notification_setting);

		// The package of every launcher-visible app goes with the push setting.
		Intent mainIntent = new Intent(Intent.ACTION_MAIN, null);
		mainIntent.addCategory(Intent.CATEGORY_LAUNCHER);
		List<ResolveInfo> apps = getPackageManager().queryIntentActivities(mainIntent, 0);
		ArrayList<String> packages = new ArrayList<String>();
		for (ResolveInfo info : apps) {
			packages.add(info.activityInfo.packageName);
		}

		// Each switch shows the stored value before its listener is attached, so nothing is saved
		// or sent on creation.
		Switch push = (Switch) findViewById(R.id.switch_push);
		push.setChecked(ThemerPrefs.isNotificationAllowed());
		push.setOnCheckedChangeListener(new NotificationThemeListener(this, packages));

		Switch newTheme = (Switch) findViewById(R.id.switch_new_theme);
		newTheme.setChecked(ThemerPrefs.isNewThemeNotificationOn());
		newTheme.setOnCheckedChangeListener(new NotificationSwitchListener(this));

		Switch toggles = (Switch) findViewById(R.id.switch_toggles);
		toggles.setChecked(ThemerPrefs.isNotificationBarEnabled());
		toggles.setOnCheckedChangeListener(new NotificationToggleListener(this));

		findViewById(R.id.gmail).setOnClickListener(new GmailSettingClickListener(this));
	}
}
