/*
 * Routes each wheel color by the mode flags that ColorPickerDialog.onCreateView set. Text colors
 * go to the preview label, badge parts go through BadgeSettingActivity setters, and indicator
 * colors go to the paint of the indicator drawable.
 */
package jp.obtenor.app.ccpl.preferences.dialog;

import com.larswerkman.holocolorpicker.ColorPicker;

import jp.obtenor.app.ccpl.preferences.activity.BadgeSettingActivity;

/**
 * Shows the picked color right away on whatever the dialog edits.
 */
class PickerColorListener implements ColorPicker.OnColorChangedListener {
    final ColorPickerDialog dialog;
    PickerColorListener(ColorPickerDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onColorChanged(int color) {
        if (!dialog.isIndicator) {
            // A status bar dialog matches none of these branches, so its color shows only after OK
            // saves it.
            if (!dialog.isBadge && !dialog.isStatusBar) dialog.iconText.setTextColor(color);
            else if (dialog.isBadgeBackground)((BadgeSettingActivity) dialog.getActivity()).setBgColor(color);
            else if (dialog.isBadgeText)((BadgeSettingActivity) dialog.getActivity()).setTextColor(color);
            else if (!dialog.isStatusBar)((BadgeSettingActivity) dialog.getActivity()).setBorderColor(color);
        }
        else dialog.indicatorDrawable.getPaint().setColor(color);
    }
}
