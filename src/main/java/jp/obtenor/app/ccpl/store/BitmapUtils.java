/*
 * Static helpers for storing and sizing bitmaps: the saveBitmap overloads write PNG files and
 * report success as a boolean instead of throwing, toIconBitmap and convertIcon scale to the
 * system app icon size, and refreshWallpapers evicts the wallpaper file URIs from the image
 * loader's memory cache so changed files load again.
 */
package jp.obtenor.app.ccpl.store;

import android.content.Context;
import android.graphics.Bitmap;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.utils.MemoryCacheUtils;

import java.io.FileOutputStream;
import java.io.IOException;

import jp.obtenor.app.ccpl.log.DebugLog;
import jp.obtenor.app.widgets.LauncherApplication;

/**
 * Saving bitmaps as PNG files and scaling downloaded images to the launcher icon size.
 */
public class BitmapUtils {

    private static final String TAG = "BitmapUtils";

    /** Writes the bitmap as PNG; a failure is logged and leaves no usable file. */
    public static boolean saveBitmap(Bitmap bitmap, String path, int quality) {
        try {
            FileOutputStream out = new FileOutputStream(path);
            try {
                // PNG is lossless, so Bitmap.compress ignores the quality value; a false result
                // from compress is returned without any log entry.
                return bitmap.compress(Bitmap.CompressFormat.PNG, quality, out);
            } finally {
                // Closed in finally, so the stream is released whether compress returns or throws.
                out.close();
            }
        } catch (IOException e) {
            DebugLog.logError(TAG, "could not save " + path, e);
            return false;
        }
    }

    public static boolean saveBitmap(Bitmap bitmap, String path) {
        return saveBitmap(bitmap, path, 100);
    }

    public static boolean saveAsPng(Bitmap bitmap, String path) {
        return saveBitmap(bitmap, path, 100);
    }

    /** The image scaled to the launcher icon size. */
    public static Bitmap toIconBitmap(Bitmap bitmap) {
        int size = LauncherApplication.getInstance().getResources()
                .getDimensionPixelSize(android.R.dimen.app_icon_size);
        // A bitmap that already has exactly the icon size is returned as the same object, not a
        // copy.
        if (bitmap.getWidth() == size && bitmap.getHeight() == size) {
            return bitmap;
        }
        // Both sides are forced to size, so a non-square image is stretched; for example, 96x48
        // with a size of 72 becomes 72x72.
        return Bitmap.createScaledBitmap(bitmap, size, size, true);
    }

    public static Bitmap convertIcon(Bitmap bitmap) {
        // A null input gives a null result here, where toIconBitmap would throw on getWidth.
        return bitmap == null ? null : toIconBitmap(bitmap);
    }

    /** Drops the per-page wallpapers (wall0.png … wall9.png) from the image memory cache. */
    public static void refreshWallpapers(Context context) {
        ImageLoader loader = ImageLoader.getInstance();
        // An uninitialised loader has no memory cache to clear, so the method returns without
        // doing anything.
        if (!loader.isInited()) {
            return;
        }
        for (int i = 0; i < 10; i++) {
            MemoryCacheUtils.removeFromCache("file://" + StoragePaths.getPrefsDir() + "/wall" + i + ".png",
                    loader.getMemoryCache());
        }
    }
}
