/*
 * Handles the OK button of IconSizeDialog. If an option was picked, it flags a workspace reload
 * and stores the option index 1, 2 or 3 under the workspace or drawer key. It dismisses the dialog
 * either way.
 */
package jp.obtenor.app.ccpl.preferences.dialog;

import android.view.View;

import jp.obtenor.app.widgets.ThemerPrefs;
import jp.obtenor.app.ccpl.preferences.SettingsPreferences;

class ApplySizeListener implements View.OnClickListener {

    final IconSizeDialog dialog;

    ApplySizeListener(IconSizeDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        if (dialog.selectedSize > 0) {
            ThemerPrefs.setDrawerReloadWorkspace(true);
            SettingsPreferences.savePreference(dialog.getActivity(), dialog.isWorkspace ? "jp.obtenor.app.ccpl.icon_size" : "jp.obtenor.app.ccpl.icon_size_drawer", dialog.selectedSize);
        }
        dialog.dismiss();
    }
}
