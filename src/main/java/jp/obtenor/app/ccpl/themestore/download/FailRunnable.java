/*
 * Posted to the main thread when a WidgetDownloadTask fails. The dialog is closed inside a catch,
 * so the callback still gets error 9 even if closing throws.
 */
package jp.obtenor.app.ccpl.themestore.download;

import jp.obtenor.app.ccpl.log.DebugLog;

/**
 * A widget download failed: closes its dialog and reports error 9.
 */
class FailRunnable implements Runnable {
	final WidgetDownloadTask task;

	FailRunnable(WidgetDownloadTask task) {
		this.task = task;
	}

	@Override
	public void run() {
		try {
			task.owner.dialog.dismiss();
		} catch (Exception e) {
			DebugLog.logError("", "", e);
		}
		task.owner.callback.onFailure(9);
	}
}
