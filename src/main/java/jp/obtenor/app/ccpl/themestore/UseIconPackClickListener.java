/*
 * Handles the use-this-icon-pack button. It downloads unpurchased premium items, shows the save
 * dialog with a snapshot of the content view when the theme's files are present, and otherwise
 * finishes with the theme, its store data and 3.
 */
package jp.obtenor.app.ccpl.themestore;

import android.graphics.Bitmap;
import android.view.View;

import jp.obtenor.app.widgets.FileUtils;
import jp.obtenor.app.ccpl.store.StoragePaths;
import jp.obtenor.app.ccpl.tracking.AnalyticsTracker;

class UseIconPackClickListener implements View.OnClickListener {
    final IconDetailActivity activity;

    UseIconPackClickListener(IconDetailActivity activity1) {
        activity = activity1;
    }

    @Override
    public void onClick(View view) {
        activity.currentTitle = "Store - Use this icon pack";
        if (activity.isPremium && !activity.isPurchased) {
            activity.startDownload();
        } else if (FileUtils.exists(StoragePaths.getIconsDir(activity.iconDetail.themeId)) && StoragePaths.loadThemeConfig(activity.iconDetail.themeId) != null) {
            Bitmap bitmap = null;
            // The snapshot is taken while the drawing cache is on, and the cache is switched off
            // only after the copy. If getting or copying the cache throws, the click ends with no
            // dialog and no analytics event.
            activity.contentView.setDrawingCacheEnabled(true);
            try {
                bitmap = Bitmap.createBitmap(activity.contentView.getDrawingCache());
            } catch (Exception e) {
                return;
            }
            activity.contentView.setDrawingCacheEnabled(false);
            activity.showSaveDialog(activity.iconDetail.themeImage, activity.iconDetail.secondThemeImage, activity.iconDetail.themeId, 1, bitmap);
            AnalyticsTracker.trackEvent(activity, "\u30b9\u30c8\u30a2\u5185\u300cUseThis\u300d", "\u30a2\u30a4\u30b3\u30f3\u30d1\u30c3\u30af");
        } else {
            activity.finishWithTheme(activity.iconDetail.themeId, activity.iconDetail.storeData, 3);
            AnalyticsTracker.trackEvent(activity, "\u30b9\u30c8\u30a2\u5185\u300cUseThis\u300d", "\u30a2\u30a4\u30b3\u30f3\u30d1\u30c3\u30af");
        }
    }
}
