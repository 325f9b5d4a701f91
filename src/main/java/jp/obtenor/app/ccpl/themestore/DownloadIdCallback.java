/*
 * Told the theme id once that theme's download has succeeded.
 */
package jp.obtenor.app.ccpl.themestore;

public interface DownloadIdCallback {
    public void onDownloadId(long downloadId);
}
