/*
 * Handles the use button of the material dialog: it dismisses the dialog, then acts on itemInfo's
 * "item_type".
 */
package jp.obtenor.app.ccpl.themestore;

import android.view.View;

class UseClickListener implements View.OnClickListener {
  final UseCocoPPaMaterialDialog dialog;
  
  UseClickListener(UseCocoPPaMaterialDialog dialog) {
    this.dialog = dialog;
  }
  
  public void onClick(View view) {
    this.dialog.dismiss();
    if (this.dialog.itemInfo.get("item_type")
      .equals("wp")) {
      // Shown before the download starts; WallpaperSettingListener dismisses it on every outcome.
      this.dialog.store.progressDialog.show();
      this.dialog.store.saveCocoppaWallpaper(this.dialog.material.imageFull,
        new WallpaperSettingListener(this));
      return;
    }
    if (this.dialog.itemInfo.get("item_type")
      .equals("icon")) {
      // Passes false where the detail link passes true.
      this.dialog.store.customIcon(this.dialog.material.iconImage,
        this.dialog.material.iconId, false);
      return;
    }
    // For themes, closing the dialog is the only effect.
    if (this.dialog.itemInfo.get("item_type").equals("theme"))
      return;
  }
}
