/*
 * Saves whether the notification bar is enabled, then starts or stops the notification toggles in
 * LauncherApplication to match. This way the stored flag and the running state change together on
 * every switch.
 */
package jp.obtenor.app.ccpl.preferences.activity;

import android.widget.CompoundButton;

import jp.obtenor.app.widgets.LauncherApplication;
import jp.obtenor.app.widgets.ThemerPrefs;

class NotificationToggleListener implements CompoundButton.OnCheckedChangeListener {

    final NotificationActivity activity;

    NotificationToggleListener(NotificationActivity notificationActivity) {
        activity = notificationActivity;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        ThemerPrefs.setNotificationBarEnabled(isChecked);
        if (!isChecked) {
            LauncherApplication.stopNotificationToggles();
        } else {
            LauncherApplication.startNotificationToggles();
        }
    }

}
