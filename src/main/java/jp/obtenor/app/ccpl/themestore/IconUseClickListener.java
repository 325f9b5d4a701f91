/*
 * Handles use taps inside the same-theme icon section that IconDetailUpdater builds, reaching the
 * activity through the updater.
 */
package jp.obtenor.app.ccpl.themestore;

import android.view.View;

import jp.obtenor.app.ccpl.store.StoragePaths;
import jp.obtenor.app.widgets.FileUtils;

class IconUseClickListener implements View.OnClickListener {
    final IconDetailUpdater updater;

    IconUseClickListener(IconDetailUpdater updater1) {
        updater = updater1;
    }

    @Override
    public void onClick(View view) {
        // There are three outcomes. An unpurchased premium item starts a download; an existing
        // icons directory for the theme opens multi-shortcut setup; otherwise the activity
        // finishes with the theme, its store data and 3.
        if (updater.activity.isPremium && !updater.activity.isPurchased) {
            updater.activity.startDownload();
            return;
        }
        if (FileUtils.exists(StoragePaths.getIconsDir(updater.activity.iconDetail.themeId))) {
            updater.activity.startActivity(MultiShortcutSetupActivity.newIntent(updater.activity, updater.activity.iconDetail.themeId));
            return;
        } else {
            updater.activity.finishWithTheme(updater.activity.iconDetail.themeId, updater.activity.iconDetail.storeData, 3);
            return;
        }
    }
}
