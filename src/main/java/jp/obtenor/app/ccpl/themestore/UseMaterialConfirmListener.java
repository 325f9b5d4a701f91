/*
 * Confirm button of UseMaterialDialog. A wallpaper ("wp") material is saved through the store
 * activity behind its progress dialog. Any other material is handed back to whoever started the
 * store activity as its result, and that activity then finishes.
 */
package jp.obtenor.app.ccpl.themestore;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

class UseMaterialConfirmListener implements View.OnClickListener {
  final UseMaterialDialog dialog;

  UseMaterialConfirmListener(UseMaterialDialog dialog) {
    this.dialog = dialog;
  }
  
  public void onClick(View view) {
    if (this.dialog.isAdded()) {
      this.dialog.dismiss();
    }
    if (this.dialog.material.getType().equals("wp")) {
      // This request intent is built but never sent.
      Intent intent = new Intent("jp.obtenor.app.ccpl.request.cocoppa_api");
      intent.putExtra("key_api", "Wp/Download");
      intent.putExtra("key_wp_id", this.dialog.material.getId());
    }
    // Wallpapers end here. TempWallpaperSaver is given this listener and handles what follows the
    // save.
    if (this.dialog.material.getType().equals("wp")) {
      this.dialog.store.progressDialog.show();
      this.dialog.store.saveCocoppaWallpaper(this.dialog.material.imageFull, new TempWallpaperSaver(this));
      return;
    }
    Intent intent = new Intent();
    Bundle bundle = new Bundle();
    // The id the store was opened with is sent back, or 0 if there was none, so the caller can
    // match the result. Both the thumbnail and the full image path go along.
    bundle.putInt("id", this.dialog.store.getIntent().getIntExtra("id", 0));
    bundle.putString("key_image", this.dialog.material.getImage());
    bundle.putString("key_image_full", this.dialog.material.imageFull);
    bundle.putBoolean("key_cocoppa", true);
    intent.putExtras(bundle);
    // setResult must come before finish, or the caller would get RESULT_CANCELED.
    this.dialog.store.setResult(Activity.RESULT_OK, intent);
    this.dialog.store.finish();
  }
}
