/*
 * Saves the picked color under the preference key for the dialog's mode, then dismisses so that
 * onDismiss redraws the host from the saved values.
 */
package jp.obtenor.app.ccpl.preferences.dialog;

import android.view.View;

import com.larswerkman.holocolorpicker.ColorPicker;

import jp.obtenor.app.widgets.BadgeStyle;
import jp.obtenor.app.widgets.ThemerPrefs;
import jp.obtenor.app.ccpl.preferences.SettingsPreferences;
import jp.obtenor.app.ccpl.preferences.activity.IconEditActivity;

class OkClickListener implements View.OnClickListener {
    final ColorPickerDialog dialog;
    final ColorPicker picker;
    OkClickListener(ColorPickerDialog dialog, ColorPicker picker) {
        this.dialog = dialog;
        this.picker = picker;
    }
    @Override
    public void onClick(View v) {
        ThemerPrefs.setDrawerReloadWorkspace(true);
        // The two else blocks pair as written: the first belongs to if(!dialog.isBadge) and the
        // second to if(!dialog.isIndicator). Indicator mode therefore goes straight to saving the
        // indicator color.
        if(!dialog.isIndicator)
        if(!dialog.isBadge) {
            if (dialog.isStatusBar)
                SettingsPreferences.savePreference(dialog.getActivity(), "jp.obtenor.app.ccpl.notification_bar_color", picker.getColor());
            else {
                // Reads the preview label's current color instead of picker.getColor().
                // PickerColorListener keeps that label set to the last wheel color, so the two
                // match.
                SettingsPreferences.savePreference(dialog.getActivity(), dialog.isWorkspace ? "jp.obtenor.app.ccpl.icon_text_color" : "jp.obtenor.app.ccpl.icon_text_color_drawer", dialog.iconText.getCurrentTextColor());
                ((IconEditActivity) dialog.getActivity()).refresh();
            }
        }
        else{
            if(dialog.isBadgeBackground)
                SettingsPreferences.savePreference(dialog.getActivity(), "jp.obtenor.app.ccpl.badge_bg_color", picker.getColor());
            else if(dialog.isBadgeText)
                SettingsPreferences.savePreference(dialog.getActivity(), "jp.obtenor.app.ccpl.badge_text_color", picker.getColor());
            else
                SettingsPreferences.savePreference(dialog.getActivity(), "jp.obtenor.app.ccpl.badge_border_color", picker.getColor());
            // Reloads the shared badge style so it reflects the color just saved.
            BadgeStyle.getInstance(dialog.getActivity()).loadSettings();
        }
        else{
            SettingsPreferences.savePreference(dialog.getActivity(), "jp.obtenor.app.ccpl.indicator_color", picker.getColor());
        }
        dialog.dismiss();
    }
}
