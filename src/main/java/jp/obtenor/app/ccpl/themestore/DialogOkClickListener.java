/*
 * Confirm-button handler for WidgetUseConfirmDialog. It reads the theme detail held by the
 * dialog's activity. If the theme's icons directory exists, it backs up the theme config.
 * Otherwise it opens the unlock flow and counts a download. The dialog is dismissed in both cases.
 */
package jp.obtenor.app.ccpl.themestore;

import android.view.View;

import jp.obtenor.app.widgets.FileUtils;
import jp.obtenor.app.ccpl.store.StoragePaths;
import jp.obtenor.app.ccpl.store.UnlockManager;

class DialogOkClickListener implements View.OnClickListener {
    final WidgetUseConfirmDialog dialog;

    DialogOkClickListener(WidgetUseConfirmDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        if (FileUtils.exists(StoragePaths.getIconsDir(
                dialog.activity.detail.id))) {
            dialog.activity.backupThemeConfig(
                    dialog.activity.detail.id);
        } else {
            // Passes 6 as the fourth argument. The final flag is true only when the campaign is
            // unlockable and this theme id is already unlocked.
            dialog.activity.openThemeDetailUnlock(
                    dialog.activity.detail,
                    dialog.activity.detail.id,
                    dialog.activity.detail.storeData, 6,
                    UnlockManager
                            .isUnlockable(dialog.activity.detail.campaign)
                            && UnlockManager
                            .isThemeUnlocked(dialog.activity.detail.id));
            dialog.activity.incrementDownloads();
        }
        dialog.dismiss();
    }
}
