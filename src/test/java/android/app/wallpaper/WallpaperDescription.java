package android.app.wallpaper;

/**
 * Host fix for the tests: Robolectric 4.18.1's ShadowWallpaperManager names this class of a newer
 * Android release, which the SDK 35 framework jar lacks, so WallpaperManager could not even load.
 * Only its name is needed.
 */
public final class WallpaperDescription {
}
