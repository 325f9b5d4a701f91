/*
 * Image loading listener for the wallpaper activity: on a loaded bitmap it stores it, derives
 * wallpaperMode from the multi-mode and scrolling preferences, then either broadcasts a screen
 * capture request or applies the wallpaper directly. A failed load only dismisses the loading
 * dialog.
 */
package jp.obtenor.app.widgets;

import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import jp.obtenor.app.ccpl.log.DebugLog;
import jp.obtenor.app.ccpl.preferences.HomescreenPreferences;

class WallpaperLoadListener extends SimpleImageLoadingListener {
    final DirectWallpaperSettingActivity activity;

    WallpaperLoadListener(DirectWallpaperSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
        if (loadedImage != null) {
            activity.wallpaperBitmap = loadedImage;
            boolean multi = HomescreenPreferences.isWallpaperMultiMode(activity);
            boolean scroll = HomescreenPreferences.isWallpaperScrolling(activity);
            // Mapping: multi without scroll is 0, scroll without multi is 1, both is 2; with
            // neither set, the previous mode stays.
            if (multi && !scroll) {
                activity.wallpaperMode = 0;
            } else if (multi && scroll) {
                activity.wallpaperMode = 2;
            } else if (!multi && scroll) {
                activity.wallpaperMode = 1;
            }
            DebugLog.log("wallpapermode", String.valueOf(activity.wallpaperMode));
            // Mode 2 dismisses the loading dialog and sends a screen_capture_intent broadcast
            // instead of applying the bitmap here.
            if (activity.wallpaperMode == 2) {
                try {
                    // Exceptions from dismiss are swallowed so the broadcast is still sent.
                    activity.loadingDialog.dismiss();
                } catch (Exception e) {
                }
                Intent scr = new Intent("screen_capture_intent");
                activity.sendBroadcast(scr);
            } else {
                activity.applyWallpaper();
            }
        }
    }

    @Override
    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
        try {
            activity.loadingDialog.dismiss();
        } catch (Exception e) {
        }
    }
}
