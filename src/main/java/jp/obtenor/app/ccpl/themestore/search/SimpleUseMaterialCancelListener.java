/*
 * Only dismisses the owning SimpleUseMaterialDialog; no wallpaper or icon change happens on this
 * path.
 */
package jp.obtenor.app.ccpl.themestore.search;

import android.view.View;

// Cancel button of the material confirmation dialog.
class SimpleUseMaterialCancelListener implements View.OnClickListener {

    final SimpleUseMaterialDialog dialog;

    SimpleUseMaterialCancelListener(SimpleUseMaterialDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();        
    }

};
