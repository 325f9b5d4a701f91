/*
 * Posted by ThemeDownloadTask after a user cancel to close the progress dialog on the handler's
 * thread; no callback is called, and dismiss errors are only logged.
 */
package jp.obtenor.app.ccpl.themestore.download;

import jp.obtenor.app.ccpl.log.DebugLog;

class ProgressDismissRunnable implements Runnable {
    final ThemeDownloadTask task;

    ProgressDismissRunnable(ThemeDownloadTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        try {
            task.controller.dismissDialog();
        } catch (Exception e) {
            DebugLog.logError("", "", e);
        }
    }
}
