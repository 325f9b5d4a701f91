/*
 * Closes the share dialog if it is showing and passes the WebApiCall response string unchanged to
 * onComplete, on the handler's thread.
 */
package jp.obtenor.app.ccpl.themestore.download;

class ShareSuccessRunnable implements Runnable {
	final ShareRequestTask task;
	final String result;

	ShareSuccessRunnable(ShareRequestTask task, String result) {
		this.task = task;
		this.result = result;
	}

	@Override
	public void run() {
		if (task.dialog.isShowing()) {
			try {
				task.dialog.dismiss();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		task.callback.onComplete(result);
	}
}
