/*
 * Commits the corner choice: it flags the drawer workspace for reload, stores dialog.position
 * under the badge position key and reloads BadgeStyle settings after that write. It dismisses
 * last, which triggers the activity refresh.
 */
package jp.obtenor.app.ccpl.preferences.dialog;

import android.view.View;

import jp.obtenor.app.widgets.BadgeStyle;
import jp.obtenor.app.widgets.ThemerPrefs;
import jp.obtenor.app.ccpl.preferences.SettingsPreferences;

class BadgePositionOkListener implements View.OnClickListener {
    final BadgePositionDialog dialog;

    BadgePositionOkListener(BadgePositionDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        ThemerPrefs.setDrawerReloadWorkspace(true);
        SettingsPreferences.savePreference(this.dialog.getActivity(), "jp.obtenor.app.ccpl.badge_position", this.dialog.position);
        BadgeStyle.getInstance(this.dialog.getActivity()).loadSettings();
        this.dialog.dismiss();
    }
}
