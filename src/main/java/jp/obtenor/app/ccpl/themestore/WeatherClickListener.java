/*
 * On each click, advances the stored weather status style to its next value and asks
 * UpdateService, with the application context, to schedule an update that follows the change.
 */
package jp.obtenor.app.ccpl.themestore;

import android.view.View;

import jp.obtenor.app.widgets.ThemerPrefs;

import org.qualevik.zwlib.UpdateService;

class WeatherClickListener implements View.OnClickListener {
    final TestSelectActivity activity;

    WeatherClickListener(TestSelectActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        ThemerPrefs.cycleWeatherStatusStyle();
        UpdateService.scheduleUpdate(activity.getApplicationContext(), true);
    }
}
