package jp.obtenor.app.ccpl.customwallpaper;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.utils.MemoryCacheUtils;

import java.util.Collection;

/**
 * Drops the cached bitmaps of wallpapers that are being replaced.
 */
public class WallpaperRecycler {
    static void recycle(Collection<String> paths) {
        for (String path : paths) {
            MemoryCacheUtils.removeFromCache(WallpaperLoader.uriOf(path), ImageLoader.getInstance().getMemoryCache());
        }
    }
}
