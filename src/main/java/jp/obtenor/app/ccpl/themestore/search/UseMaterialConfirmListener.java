/*
 * Handles OK in UseMaterialDialog by dismissing it and returning the chosen material to the
 * activity's caller, either at once or after a wallpaper save.
 */
package jp.obtenor.app.ccpl.themestore.search;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

class UseMaterialConfirmListener implements View.OnClickListener {

    final UseMaterialDialog dialog;

    UseMaterialConfirmListener(UseMaterialDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        if (dialog.isAdded()) {
            dialog.dismiss();
        }
        // for api usage
        if (dialog.material.getType().equals("wp")) {
            Intent intent = new Intent("jp.obtenor.app.ccpl.request.cocoppa_api");
            intent.putExtra("key_api", "Wp/Download");
            intent.putExtra("key_wp_id", dialog.material.getId());
        }
        // Only a wallpaper in mode 12 is saved first. The return skips the immediate setResult and
        // finish, which WallpaperSaveCallback performs after writing the file.
        if (dialog.material.getType().equals("wp") && dialog.activity.mode == 12) {
            dialog.activity.progressDialog3.show();
            dialog.activity.setWallpaperImage(dialog.material.imageFull, new WallpaperSaveCallback(this));
            return;
        }
        Intent intent = new Intent();
        Bundle data = new Bundle();
        // Sends back the id the activity was started with, or 0 if there is none, along with the
        // preview and full image URLs and key_cocoppa set to true.
        data.putInt("id", dialog.activity.getIntent().getIntExtra("id", 0));
        data.putString("key_image", dialog.material.getImage());
        data.putString("key_image_full", dialog.material.imageFull);
        data.putBoolean("key_cocoppa", true);
        intent.putExtras(data);
        dialog.activity.setResult(Activity.RESULT_OK, intent);
        dialog.activity.finish();
    }
};
