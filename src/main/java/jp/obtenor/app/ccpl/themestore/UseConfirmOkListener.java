/*
 * Handles OK in the use-wallpaper confirmation by picking one of three routes, then always
 * dismissing the dialog.
 */
package jp.obtenor.app.ccpl.themestore;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import jp.obtenor.app.widgets.FileUtils;
import jp.obtenor.app.widgets.ThemerPrefs;
import jp.obtenor.app.ccpl.store.StoragePaths;
import jp.obtenor.app.ccpl.themestore.model.ThemeDetail;

class UseConfirmOkListener implements View.OnClickListener {
    final UseConfirmDialog parent;

    UseConfirmOkListener(UseConfirmDialog parent) {
        this.parent = parent;
    }

    @Override
    public void onClick(View clicked) {
        // Route 1: when the wallpaper path is non-empty and its file exists, the wallpaper
        // settings open directly. The empty check comes first, so exists is never asked about an
        // empty path.
        if (!TextUtils.isEmpty(StoragePaths.getWallpaperPath(parent.parent.activity.detail.themeId)) && FileUtils.exists(StoragePaths.getWallpaperPath(parent.parent.activity.detail.themeId))) {
            parent.parent.activity.openWallpaperSetting(parent.parent.activity.detail.themeId);
        } else if (!ThemerPrefs.isProductMode()) {
            // Route 2: outside product mode, the result flags the download as completed while
            // using RESULT_CANCELED, and the theme detail opens with a ThemeDetail that carries
            // only the title.
            parent.parent.activity.setResult(Activity.RESULT_CANCELED, new Intent().putExtra("key_is_completed_dl", true));
            ThemeDetail detail = new ThemeDetail();
            detail.title = parent.parent.activity.detail.title;
            parent.parent.activity.openThemeDetail(detail, parent.parent.activity.detail.themeId, parent.parent.activity.detail.storeData, 4);
        } else {
            // Route 3: in product mode, the purchase-and-show flow starts for this theme with its
            // store data.
            parent.parent.activity.purchaseThemeAndShow(parent.parent.activity, parent.parent.activity.detail.themeId, parent.parent.activity.detail.storeData, false);
        }
        parent.dismiss();
    }
}
