/*
 * Applies the border width in four steps: it marks the drawer workspace for reload, stores the
 * picker value under the badge border width key, reloads BadgeStyle's settings and then dismisses.
 * The value is stored before loadSettings, so the reload runs after the new value is written.
 */
package jp.obtenor.app.ccpl.preferences.dialog;

import android.view.View;

import jp.obtenor.app.widgets.BadgeStyle;
import jp.obtenor.app.widgets.ThemerPrefs;
import jp.obtenor.app.ccpl.preferences.SettingsPreferences;

class BadgeBorderOkListener implements View.OnClickListener {
    final BadgeBorderDialog dialog;

    BadgeBorderOkListener(BadgeBorderDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        ThemerPrefs.setDrawerReloadWorkspace(true);
        SettingsPreferences.savePreference(dialog.getActivity(), "jp.obtenor.app.ccpl.badge_border_width", dialog.picker.getValue());
        BadgeStyle.getInstance(dialog.getActivity()).loadSettings();
        dialog.dismiss();
    }
}
