/*
 * Stores a switch's checked state as the demo API preference in ThemerPrefs. Every toggle, on or
 * off, first resets the terminal-API-done flag to false.
 */
package jp.obtenor.app.ccpl.themestore;

import android.widget.CompoundButton;

import jp.obtenor.app.widgets.ThemerPrefs;

class ApiSwitchListener implements CompoundButton.OnCheckedChangeListener {
    final TestSelectActivity activity;

    ApiSwitchListener(TestSelectActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(final CompoundButton buttonView,
            boolean isChecked) {
        ThemerPrefs.setTerminalApiDone(false);
        ThemerPrefs.setDemoApi(isChecked);
    }
}
