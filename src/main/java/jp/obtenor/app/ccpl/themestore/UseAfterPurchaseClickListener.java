/*
 * Same use logic as IconUseClickListener, but for the icon section rebuilt by
 * PurchaseSuccessCallback; it reaches the activity through that callback's listener.
 */
package jp.obtenor.app.ccpl.themestore;

import android.view.View;

import jp.obtenor.app.widgets.FileUtils;
import jp.obtenor.app.ccpl.store.StoragePaths;

class UseAfterPurchaseClickListener implements View.OnClickListener {
    final PurchaseSuccessCallback callback;

    UseAfterPurchaseClickListener(PurchaseSuccessCallback callback1) {
        callback = callback1;
    }

    @Override
    public void onClick(View view) {
        // An unpurchased premium item starts a download. Otherwise an existing icons directory for
        // the theme opens multi-shortcut setup, and without one the activity finishes with the
        // theme, its store data and 3.
        if (callback.listener.activity.isPremium && !callback.listener.activity.isPurchased) {
            callback.listener.activity.startDownload();
            return;
        }
        if (FileUtils.exists(StoragePaths.getIconsDir(callback.listener.activity.iconDetail.themeId))) {
            callback.listener.activity.startActivity(MultiShortcutSetupActivity.newIntent(callback.listener.activity, callback.listener.activity.iconDetail.themeId));
            return;
        } else {
            callback.listener.activity.finishWithTheme(callback.listener.activity.iconDetail.themeId, callback.listener.activity.iconDetail.storeData, 3);
            return;
        }
    }
}
