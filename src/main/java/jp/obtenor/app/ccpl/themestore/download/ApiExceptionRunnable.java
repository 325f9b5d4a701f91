/*
 * Runs on the handler's thread after ApiRequestTask catches a non-timeout exception: logs the
 * exception, closes the task's progress dialog if it is still showing, then reports failure code 9
 * to the callback.
 */
package jp.obtenor.app.ccpl.themestore.download;

import jp.obtenor.app.ccpl.log.DebugLog;

class ApiExceptionRunnable implements Runnable {
    final ApiRequestTask task;
    final Exception exception;

    ApiExceptionRunnable(ApiRequestTask task, Exception exception) {
        this.task = task;
        this.exception = exception;
    }

    @Override
    public void run() {
        DebugLog.log("api", exception.toString());
        if (task.dialog.isShowing()) {
            try {
                task.dialog.dismiss();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        task.callback.onFailure(9);
    }
}
