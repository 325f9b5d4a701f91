/*
 * Ends a widget download on the handler's thread by closing the owner's dialog and calling the
 * wrapped callback's onComplete with null; errors from either are only logged.
 */
package jp.obtenor.app.ccpl.themestore.download;

import jp.obtenor.app.ccpl.log.DebugLog;

class WidgetDownloadSuccessRunnable implements Runnable {
    final WidgetDownloadTask task;

    WidgetDownloadSuccessRunnable(WidgetDownloadTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        try {
            task.owner.dialog.dismiss();
            task.owner.callback.onComplete(null);
        } catch (Exception e) {
            DebugLog.logError("", "", e);
        }
    }
}
