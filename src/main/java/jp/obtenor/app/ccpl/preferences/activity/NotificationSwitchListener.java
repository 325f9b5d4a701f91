/*
 * Writes the switch state straight into ThemerPrefs as the new-theme notification flag; toggling
 * changes nothing on screen.
 */
package jp.obtenor.app.ccpl.preferences.activity;

import android.widget.CompoundButton;

import jp.obtenor.app.widgets.ThemerPrefs;

class NotificationSwitchListener implements CompoundButton.OnCheckedChangeListener {

    final NotificationActivity activity;

    NotificationSwitchListener(NotificationActivity notificationActivity) {
        activity = notificationActivity;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        ThemerPrefs.setNewThemeNotification(isChecked);
    }

}
