/*
 * Callback that reports success along with a creator package and version name.
 */
package jp.obtenor.app.ccpl.backup;

public interface BackupCallback {
    void onResult(boolean success, String creatorPkg, String versionName);
}
