/*
 * Commits the shape choice: it requests a drawer workspace reload, stores dialog.shape under the
 * badge shape key and reloads BadgeStyle settings only after that write. It then dismisses, and
 * onDismiss refreshes the host activity.
 */
package jp.obtenor.app.ccpl.preferences.dialog;

import android.view.View;

import jp.obtenor.app.widgets.BadgeStyle;
import jp.obtenor.app.widgets.ThemerPrefs;
import jp.obtenor.app.ccpl.preferences.SettingsPreferences;

class BadgeShapeOkListener implements View.OnClickListener {
    final BadgeShapeDialog dialog;

    BadgeShapeOkListener(BadgeShapeDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        ThemerPrefs.setDrawerReloadWorkspace(true);
        SettingsPreferences.savePreference(this.dialog.getActivity(), "jp.obtenor.app.ccpl.badge_shape", this.dialog.shape);
        BadgeStyle.getInstance(this.dialog.getActivity()).loadSettings();
        this.dialog.dismiss();
    }
}
