/*
 * Handles the OK button of ConfirmUseDialog by applying the chosen material according to its type.
 * A widget whose file already exists in storage is applied directly; otherwise the activity is
 * marked loading and asked to fetch and apply it. A wallpaper in product mode starts a
 * download-URL request whose reply goes to DownloadUrlCallback, which reaches the activity back
 * through this listener's dialog; outside product mode the wallpaper is prepared directly. Every
 * path, including types other than widget and wp, ends by dismissing the dialog.
 */
package jp.obtenor.app.ccpl.themestore;

import android.view.View;

import jp.obtenor.app.widgets.FileUtils;
import jp.obtenor.app.widgets.ThemerPrefs;
import jp.obtenor.app.ccpl.store.StoragePaths;
import jp.obtenor.app.ccpl.themestore.download.StoreApi;
import jp.obtenor.app.ccpl.themestore.model.ThemeDetail;

class ConfirmClickListener implements View.OnClickListener {

    final ConfirmUseDialog dialog;

    ConfirmClickListener(ConfirmUseDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        if (dialog.material.getType().equals("widget")) {
            //ダウンロード済みならリアルテーマへの反映処理を実行
            if (FileUtils.exists(StoragePaths.getWidgetFilePath(dialog.material.themeId, dialog.material.widgetCategory))) {
                dialog.activity.setWidgetAndFinish(dialog.material.themeId, dialog.material.widgetCategory, dialog.position);
            }
            //ダウンロードされていません時は取得処理を実行
            else {
                dialog.activity.loading = true;
                ThemeDetail detail = new ThemeDetail();
                dialog.activity.requestThemeApply(dialog.getActivity(), dialog.material.themeId, dialog.material.widgetCategory, dialog.material.widgetId, dialog.data);
            }
        } else
            // 壁紙の場合
            if (dialog.material.getType().equals("wp") && dialog.position == 1237) {
                // When the dialog was opened with position 1237, the wallpaper is applied only
                // outside product mode; in product mode this branch does nothing before the
                // dismiss.
                if (!ThemerPrefs.isProductMode()) {
                    dialog.activity.prepareThemeApply(dialog.material.themeId, dialog.data);
                }
            } else
                // 壁紙の場合
                if (dialog.material.getType().equals("wp")) {
                    if (ThemerPrefs.isProductMode()) {
                        // The progress dialog shown here is dismissed by
                        // DownloadUrlCallback.onFailure when the request fails.
                        dialog.activity.progressDialog.show();
                        StoreApi.getInstance().requestDownloadById(dialog.material.themeId, null, 0L, dialog.data, new DownloadUrlCallback(this));
                    } else {
                        dialog.activity.prepareThemeApply(dialog.material.themeId, dialog.data);
                    }
                }
        dialog.dismiss();
    }
}
