/*
 * Cancel-button handler for WallpaperUseDialog: a click only dismisses the dialog.
 */
package jp.obtenor.app.ccpl.themestore;

import android.view.View;

class WallpaperCancelClickListener implements View.OnClickListener {
    final WallpaperUseDialog dialog;

    WallpaperCancelClickListener(WallpaperUseDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
