/*
 * Maps a ThemeDownloadTask exception to a failure code on the handler's thread, after closing the
 * dialog and logging the exception.
 */
package jp.obtenor.app.ccpl.themestore.download;

import java.io.FileNotFoundException;

import jp.obtenor.app.ccpl.log.DebugLog;

class ThemeDownloadErrorRunnable implements Runnable {
	final ThemeDownloadTask task;
	final Exception exception;

	ThemeDownloadErrorRunnable(ThemeDownloadTask task, Exception exception) {
		this.task = task;
		this.exception = exception;
	}

	@Override
	public void run() {
        try {
            if (task.controller != null && task.controller.dialog.isShowing()) {
                task.controller.dismissDialog();
            }
            DebugLog.logError("CCPL","error:" + exception, exception);
            // A message containing "sockettimeout", such as the one thrown by the two-minute
            // check, gives 4; a FileNotFoundException gives 12.
            if (exception.getMessage() != null && exception.getMessage().toLowerCase().contains("sockettimeout")) {
                task.callback.onFailure(4);
                return;
            }
            if (exception instanceof FileNotFoundException) {
                task.callback.onFailure(12);
                return;
            }
        } catch (Exception e) {
            DebugLog.logError("", "", e);
        }
        // Every other exception, including one raised while dismissing or logging, falls through
        // to code 9.
        task.callback.onFailure(9);
    }
}
