/*
 * Finishes a theme download on the handler's thread: closes the progress dialog, records
 * download-done in ThemerPrefs and calls onComplete with null; if dismissing throws, the later two
 * steps are skipped and the error is only logged.
 */
package jp.obtenor.app.ccpl.themestore.download;

import jp.obtenor.app.widgets.ThemerPrefs;
import jp.obtenor.app.ccpl.log.DebugLog;

class ThemeDownloadSuccessRunnable implements Runnable {
    final ThemeDownloadTask task;

    ThemeDownloadSuccessRunnable(ThemeDownloadTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        try {
            task.controller.dismissDialog();
            ThemerPrefs.setDownloadDone(true);
            task.callback.onComplete(null);
        } catch (Exception e) {
            DebugLog.logError("", "", e);
        }
    }
}
