/*
 * Stores a switch's state as product mode, then schedules a forced UpdateService update and
 * notifies the application's icons observer with code 3 and no payload. Turning the switch off
 * also clears default apps through IntentUtil; turning it on does not.
 */
package jp.obtenor.app.ccpl.themestore;

import android.widget.CompoundButton;

import jp.obtenor.app.widgets.IntentUtil;
import jp.obtenor.app.widgets.LauncherApplication;
import jp.obtenor.app.widgets.ThemerPrefs;

import org.qualevik.zwlib.UpdateService;

class ProductSwitchListener implements CompoundButton.OnCheckedChangeListener {
    final TestSelectActivity activity;

    ProductSwitchListener(TestSelectActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView,
            boolean isChecked) {
        ThemerPrefs.setProductMode(isChecked);
        UpdateService.scheduleUpdate(activity.getApplicationContext(), true);
        ((LauncherApplication) activity.getApplication())
                .getIconsObserver().notifyChange(3, null);
        if (!isChecked) {
            IntentUtil.clearDefaultApps(activity);
        }
    }
}
