/*
 * Handles the OK button of SimpleUseMaterialDialog: it dismisses the dialog first, then branches
 * on the activity's itemType rather than on the material's own type.
 */
package jp.obtenor.app.ccpl.themestore.search;

import android.view.View;

class SimpleUseMaterialConfirmListener implements View.OnClickListener {

    final SimpleUseMaterialDialog dialog;

    SimpleUseMaterialConfirmListener(SimpleUseMaterialDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        // For wp, progressDialog3 is shown before the load so DirectWallpaperCallback can dismiss
        // it. For icon, change_icon is called directly. Any other itemType only dismisses.
        if (dialog.activity.itemType.equals("wp")) {
            dialog.activity.progressDialog3.show();
            dialog.activity.setWallpaperImage(dialog.material.imageFull, new DirectWallpaperCallback(this));
        } else if (dialog.activity.itemType.equals("icon")) {
            dialog.activity.change_icon(dialog.material.iconImage, dialog.material.iconId);
        }
    }
};
