package jp.obtenor.app.ccpl.customwallpaper;

import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * Shows one wallpaper file in one of CustomWallpaper's views through the image loader, whose memory
 * cache CustomWallpaper clears for the wallN.png files and WallpaperPreloader fills.
 */
public class WallpaperLoader {
    /** The load started last; applyWallpapers clears it when it starts over. */
    static WallpaperLoader current;

    static final DisplayImageOptions OPTIONS = new DisplayImageOptions.Builder()
            .cacheInMemory(true).build();

    final String path;
    final ImageView view;
    final int mode;

    WallpaperLoader(String path, ImageView view, int mode) {
        this.path = path;
        this.view = view;
        this.mode = mode;
        current = this;
        ImageLoader.getInstance().displayImage(uriOf(path), view, OPTIONS);
    }

    static String uriOf(String path) {
        return "file://" + path;
    }
}
