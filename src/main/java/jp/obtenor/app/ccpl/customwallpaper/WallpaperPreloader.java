package jp.obtenor.app.ccpl.customwallpaper;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.Set;

import jp.obtenor.app.ccpl.log.DebugLog;
import jp.obtenor.app.widgets.ThemerPrefs;

/**
 * Runs on a worker thread after the "wallpaper" preference changed: decodes each stored wallpaper
 * into the image loader's memory cache, so the home screen shows them without waiting.
 */
public class WallpaperPreloader implements Runnable {
    @Override
    public void run() {
        Set<String> paths = ThemerPrefs.getPrefs().getStringSet("wallpaper", null);
        if (paths == null) {
            return;
        }
        for (String path : paths) {
            try {
                ImageLoader.getInstance().loadImageSync(WallpaperLoader.uriOf(path), WallpaperLoader.OPTIONS);
            } catch (Exception e) {
                DebugLog.log("WallpaperPreloader", e.toString());
            }
        }
    }
}
