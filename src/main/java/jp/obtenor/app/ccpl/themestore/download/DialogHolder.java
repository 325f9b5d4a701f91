/*
 * Ties one LoadingProgressDialog to a main-looper Handler and a cancel flag. A download thread can
 * then report progress and check for cancellation without touching views itself.
 */
package jp.obtenor.app.ccpl.themestore.download;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import jp.obtenor.app.ccpl.dialog.LoadingProgressDialog;
import jp.obtenor.app.ccpl.log.DebugLog;

/**
 * The progress dialog of one download and its state: a worker thread sends the percentage done
 * to handler as the message's what, and reads cancelled to stop.
 */
public class DialogHolder {
	public LoadingProgressDialog dialog;
	/**
	 * volatile so a flag set on the UI thread is seen by the worker's next read.
	 */
	public volatile boolean cancelled;

	public final Handler handler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			// A message can arrive while dialog is null, and its progress is then dropped.
			if (dialog != null) {
				dialog.setProgress(msg.what);
			}
		}
	};

	public void showDialog() {
		// dialog must be set before this call. A max of 100 makes msg.what a percentage.
		dialog.setMax(100);
		dialog.show();
	}

	public void dismissDialog() {
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
	}

	public void dismiss() {
		try {
			dismissDialog();
		} catch (Exception e) {
			// Unlike dismissDialog, any error here, such as a window already gone, is logged and
			// swallowed.
			DebugLog.logError("", "", e);
		}
	}

	public void setCancelled(boolean cancelled) {
		this.cancelled = cancelled;
	}
}
