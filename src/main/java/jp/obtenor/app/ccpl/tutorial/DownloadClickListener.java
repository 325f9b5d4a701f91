/*
 * Starts downloading the theme held by FirstThemeDialog when its button is pressed.
 * DownloadCallback gets the outcome and uses this listener's dialog reference to dismiss the
 * dialog.
 */
package jp.obtenor.app.ccpl.tutorial;

import android.app.Dialog;
import android.view.View;

import jp.obtenor.app.ccpl.themestore.download.StoreApi;

class DownloadClickListener implements View.OnClickListener {
    final FirstThemeDialog firstThemeDialog;
    final Dialog dialog;

    DownloadClickListener(FirstThemeDialog firstThemeDialog, Dialog dialog) {
        this.firstThemeDialog = firstThemeDialog;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        StoreApi.getInstance().downloadTheme(firstThemeDialog.getActivity(), firstThemeDialog.detail.id, null, new DownloadCallback(this));
    }
}
