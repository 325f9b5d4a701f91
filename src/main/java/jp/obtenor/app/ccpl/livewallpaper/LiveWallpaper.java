/*
 * Each engine the system asks for is a new LiveWallpaperEngine bound to this service.
 */
package jp.obtenor.app.ccpl.livewallpaper;

import android.service.wallpaper.WallpaperService;

/**
 * The live wallpaper service: each engine paints its surface in one solid colour.
 */
public class LiveWallpaper extends WallpaperService {
    @Override
    public Engine onCreateEngine() {
        return new LiveWallpaperEngine(this);
    }
}
