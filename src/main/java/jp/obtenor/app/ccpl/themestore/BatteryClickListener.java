/*
 * On each click, advances the stored battery status style to its next value and asks
 * UpdateService, with the application context, to schedule an update that follows the change.
 */
package jp.obtenor.app.ccpl.themestore;

import android.view.View;

import jp.obtenor.app.widgets.ThemerPrefs;

import org.qualevik.zwlib.UpdateService;

class BatteryClickListener implements View.OnClickListener {
    final TestSelectActivity activity;

    BatteryClickListener(TestSelectActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        ThemerPrefs.cycleBatteryStatusStyle();
        UpdateService.scheduleUpdate(activity.getApplicationContext(), true);
    }
}
