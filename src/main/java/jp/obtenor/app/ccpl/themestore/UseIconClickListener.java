/*
 * Handles the main use-this-icon button, first recording the screen title on the activity.
 */
package jp.obtenor.app.ccpl.themestore;

import android.view.View;

import jp.obtenor.app.widgets.FileUtils;
import jp.obtenor.app.ccpl.store.StoragePaths;
import jp.obtenor.app.ccpl.tracking.AnalyticsTracker;

class UseIconClickListener implements View.OnClickListener {
    final IconDetailActivity activity;

    UseIconClickListener(IconDetailActivity activity1) {
        activity = activity1;
    }

    @Override
    public void onClick(View view) {
        activity.currentTitle = "Store - Use this icon";
        // An unpurchased premium item downloads. When the icons directory exists and the theme
        // config loads, the icon is applied directly; otherwise the activity finishes with the
        // theme and 2. Both non-download paths log the same analytics event.
        if (activity.isPremium && !activity.isPurchased) {
            activity.startDownload();
        } else if (FileUtils.exists(StoragePaths.getIconsDir(activity.iconDetail.themeId)) && StoragePaths.loadThemeConfig(activity.iconDetail.themeId) != null) {
            activity.applyIcon();
            AnalyticsTracker.trackEvent(activity, "\u30b9\u30c8\u30a2\u5185\u300cUseThis\u300d", "\u30a2\u30a4\u30b3\u30f3");
        } else {
            activity.finishWithTheme(activity.iconDetail.themeId, activity.iconDetail.storeData, 2);
            AnalyticsTracker.trackEvent(activity, "\u30b9\u30c8\u30a2\u5185\u300cUseThis\u300d", "\u30a2\u30a4\u30b3\u30f3");
        }
    }
}
