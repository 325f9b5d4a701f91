/*
 * Handles the theme notification switch: it stores whether notifications are allowed, then sends
 * the terminal info together with the given app list, tagged "edit", through StoreApi. The reply
 * goes to a PickupThemeCallback.
 */
package jp.obtenor.app.ccpl.preferences.activity;

import android.widget.CompoundButton;

import java.util.ArrayList;

import jp.obtenor.app.widgets.ThemerPrefs;
import jp.obtenor.app.ccpl.themestore.download.ApiCallback;
import jp.obtenor.app.ccpl.themestore.download.StoreApi;

class NotificationThemeListener implements CompoundButton.OnCheckedChangeListener {

    final NotificationActivity activity;
    final ArrayList themeList;

    NotificationThemeListener(NotificationActivity notificationActivity, ArrayList apps) {
        this.activity = notificationActivity;
        this.themeList = apps;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        ThemerPrefs.setNotificationAllowed(isChecked);
        // Each toggle sends a new request, whichever way the switch moved; the callback keeps a
        // reply only when it carries a pickup theme.
        ApiCallback callback = new PickupThemeCallback(this);
        StoreApi.getInstance().sendTerminalInfoWithApps(activity, callback, "edit", themeList);
    }

}
