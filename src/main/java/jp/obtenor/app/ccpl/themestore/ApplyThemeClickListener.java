/*
 * Applies one icon from a confirm dialog. It closes the dialog, stores the icon's enforced data
 * under its component name, applies the icon for the activity's theme, then dismisses the
 * activity's own dialog.
 */
package jp.obtenor.app.ccpl.themestore;

import android.view.View;

import jp.obtenor.app.widgets.ThemerPrefs;
import jp.obtenor.app.ccpl.backup.BackupManager;

class ApplyThemeClickListener implements View.OnClickListener {
    final IconConfirmDialog dialog;

    ApplyThemeClickListener(IconConfirmDialog confirmDialog) {
        dialog = confirmDialog;
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();
        ThemerPrefs.putPrefString(dialog.icon.componentName, dialog.icon.enforcedData);
        // The numeric theme id is passed as its decimal string.
        BackupManager.applyOneIcon(dialog.activity, String.valueOf(dialog.activity.iconDetail.themeId), dialog.icon);
        dialog.activity.dismissDialog();
    }
}
