/*
 * Starts the theme download for the dialog's material on the store list activity, passing null as
 * the third argument. ThemeApplyCallback applies the theme once the download completes.
 */
package jp.obtenor.app.ccpl.themestore.search;

import android.view.View;

import jp.obtenor.app.ccpl.themestore.download.StoreApi;

class ThemeDetailDialogClickListener implements View.OnClickListener {

    final ThemeDetailDialog parent;

    ThemeDetailDialogClickListener(ThemeDetailDialog parent) {
        this.parent = parent;
    }

    @Override
    public void onClick(View view) {
        StoreApi.getInstance().downloadTheme(parent.parent.activity, parent.parent.material.getId(), null, new ThemeApplyCallback(this)
        );
    }
}
