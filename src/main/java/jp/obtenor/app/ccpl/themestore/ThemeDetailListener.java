/*
 * Detail screens implement this. Because onThemeDownloaded defaults to onDownloadId, one override
 * covers both download paths.
 */
package jp.obtenor.app.ccpl.themestore;

/**
 * Told when the theme a detail screen waits for is in the theme cache: onDownloadId after a
 * DownloadManager download, onThemeDownloaded after a store API download.
 */
public interface ThemeDetailListener extends DownloadIdCallback {

	default void onThemeDownloaded(long themeId) {
		onDownloadId(themeId);
	}
}
