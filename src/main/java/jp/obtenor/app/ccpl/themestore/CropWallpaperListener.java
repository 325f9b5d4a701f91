/*
 * Sends the temporary wallpaper file to CropImage, using the home screen's available width and
 * height as both the aspect ratio and the output size, and then closes the confirmation dialog.
 */
package jp.obtenor.app.ccpl.themestore;

import android.content.Intent;
import android.view.View;

import java.io.File;

import jp.obtenor.app.ccpl.customwallpaper.crop.CropImage;
import jp.obtenor.app.ccpl.preferences.HomescreenPreferences;
import jp.obtenor.app.ccpl.store.StoragePaths;

/**
 * "Crop" of the home-screen confirmation: crops the downloaded wallpaper to the home screen's
 * size; the result (request 100, "image-path") is applied in onActivityResult.
 */
class CropWallpaperListener implements View.OnClickListener {
    final HomeScreenConfirmDialog dialog;

    CropWallpaperListener(HomeScreenConfirmDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        ApplyCocoPPaThemeActivity activity = dialog.activity;
        int width = HomescreenPreferences.getAvailableX(activity);
        int height = HomescreenPreferences.getAvailableY(activity);
        Intent intent = new Intent(activity, CropImage.class);
        intent.putExtra("image-path", new File(StoragePaths.getTmpWallpaperDir(), "temp_wall.pic").getPath());
        intent.putExtra("scale", true);
        // The pixel sizes double as aspect values; for example, 1080 by 1776 gives a crop frame of
        // that shape and an output of exactly that size.
        intent.putExtra("aspectX", width);
        intent.putExtra("aspectY", height);
        intent.putExtra("outputX", width);
        intent.putExtra("outputY", height);
        // The confirmation is closed before the crop screen starts, so no dialog is showing when
        // onActivityResult handles the crop result.
        dialog.dismiss();
        activity.startActivityForResult(intent, 100);
    }
}
