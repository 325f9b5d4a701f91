/*
 * Handles the OK button of IconTextSizeDialog. If a size was picked, it flags a workspace reload
 * and saves the chosen pixel size under a key chosen by isWorkspace. It then dismisses the dialog
 * either way.
 */
package jp.obtenor.app.ccpl.preferences.dialog;

import android.view.View;

import jp.obtenor.app.widgets.ThemerPrefs;
import jp.obtenor.app.ccpl.preferences.SettingsPreferences;

class ApplyTextSizeListener implements View.OnClickListener {

    final IconTextSizeDialog dialog;

    ApplyTextSizeListener(IconTextSizeDialog dialog) {
        this.dialog = dialog;
    }
    @Override
    public void onClick(View v) {
        if (dialog.selectedTextSize > 0) {
            ThemerPrefs.setDrawerReloadWorkspace(true);
            SettingsPreferences.savePreference(dialog.getActivity(), dialog.isWorkspace ? "jp.obtenor.app.ccpl.icon_text_size" : "jp.unitd.app.ccpl.icon_text_size_drawer", dialog.selectedTextSize);
        }
        dialog.dismiss();
    }
}
