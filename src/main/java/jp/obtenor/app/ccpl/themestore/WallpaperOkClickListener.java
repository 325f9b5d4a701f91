/*
 * Confirm-button handler for WallpaperUseDialog. If the theme has a non-empty wallpaper path and
 * the file exists, it opens the wallpaper setting screen. Otherwise it starts getting the
 * wallpaper and counts a download: outside product mode it opens the unlock flow with 4, and in
 * product mode it calls purchaseThemeAndShow. The dialog is dismissed in every case.
 */
package jp.obtenor.app.ccpl.themestore;

import android.text.TextUtils;
import android.view.View;

import jp.obtenor.app.widgets.FileUtils;
import jp.obtenor.app.widgets.ThemerPrefs;
import jp.obtenor.app.ccpl.store.StoragePaths;
import jp.obtenor.app.ccpl.store.UnlockManager;

class WallpaperOkClickListener implements View.OnClickListener {
    final WallpaperUseDialog dialog;

    WallpaperOkClickListener(WallpaperUseDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // The emptiness test runs first, so FileUtils.exists only ever sees a non-empty path. The
        // path is looked up twice.
        if (!TextUtils.isEmpty(StoragePaths
                .getWallpaperPath(dialog.activity.detail.id))
                && FileUtils.exists(StoragePaths
                .getWallpaperPath(dialog.activity.detail.id))) {
            dialog.activity.openWallpaperSetting(dialog.activity.detail.id);
        } else {
            if (!ThemerPrefs.isProductMode()) {
                // In both branches the final flag is true only when the campaign is unlockable and
                // this theme id is already unlocked.
                dialog.activity.openThemeDetailUnlock(
                        dialog.activity.detail,
                        dialog.activity.detail.id,
                        dialog.activity.detail.storeData, 4,
                        UnlockManager
                                .isUnlockable(dialog.activity.detail.campaign)
                                && UnlockManager
                                .isThemeUnlocked(dialog.activity.detail.id));
            } else {
                dialog.activity.purchaseThemeAndShow(dialog.activity,
                        dialog.activity.detail.id,
                        dialog.activity.detail.storeData,
                        UnlockManager.isUnlockable(dialog.activity.detail.campaign)
                                && UnlockManager.isThemeUnlocked(dialog.activity.detail.id));
            }
            // Counted once for each confirm that does not find the wallpaper file locally, in
            // either mode.
            dialog.activity.incrementDownloads();
        }
        dialog.dismiss();
    }
}
