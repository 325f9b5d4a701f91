/*
 * Forwards each new picker value to the host BadgeSettingActivity's setBorderWidth while the user
 * scrolls; only BadgeBorderOkListener writes preferences.
 */
package jp.obtenor.app.ccpl.preferences.dialog;

import android.widget.NumberPicker;

import jp.obtenor.app.ccpl.preferences.activity.BadgeSettingActivity;

class BadgeBorderValueListener implements NumberPicker.OnValueChangeListener {
    final BadgeBorderDialog dialog;

    BadgeBorderValueListener(BadgeBorderDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onValueChange(NumberPicker picker, int oldValue, int newValue) {
        ((BadgeSettingActivity)dialog.getActivity()).setBorderWidth(newValue);
    }
}
