/*
 * Reports a failed share request: closes the dialog, then gives code 4 when the exception message
 * contains "sockettimeout" in any letter case, otherwise logs the exception and gives code 9.
 */
package jp.obtenor.app.ccpl.themestore.download;

import android.util.Log;

class ShareErrorRunnable implements Runnable {
	final ShareRequestTask task;
	final Exception exception;

	ShareErrorRunnable(ShareRequestTask task, Exception exception) {
		this.task = task;
		this.exception = exception;
	}

	@Override
	public void run() {
		if (task.dialog.isShowing()) {
			task.dialog.dismiss();
		}
		if (exception.getMessage() != null && exception.getMessage().toLowerCase().contains("sockettimeout")) {
			task.callback.onFailure(4);
		} else {
			Log.d("CCPL", "error:" + exception);
			task.callback.onFailure(9);
		}
	}
}
