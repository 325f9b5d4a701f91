/*
 * Handles the home-screen dialog's buttons for the activity held by the receiver. Cancel just
 * finishes it. OK either dismisses the dialog and runs a DelayedPostRunnable on a new thread when
 * fromCcpl is set, or else finishes, sets the move-last-screen preference and opens the home
 * screen.
 */
package jp.obtenor.app.ccpl.themestore;

import android.content.Intent;
import android.os.Handler;

import jp.obtenor.app.widgets.ThemerPrefs;

class ApplyDialogListener implements ApplyHomeScreenListener {
	final ApplyCompleteReceiver receiver;

	ApplyDialogListener(ApplyCompleteReceiver receiver) {
		this.receiver = receiver;
	}

	@Override
	public void onCancel() {
		receiver.activity.finish();
	}

	@Override
	public void onOk() {
		if (receiver.activity.fromCcpl) {
			receiver.activity.dialogListener.dismiss();
			// Created on the thread that calls onOk, so the delayed action is posted back to that
			// thread's looper.
			Handler handler = new Handler();
			new Thread(new DelayedPostRunnable(ApplyDialogListener.this, handler)).start();
		} else {
			receiver.activity.finish();
			ThemerPrefs.setMoveLastScreen(true);
			Intent home = new Intent("android.intent.action.MAIN");
			home.addCategory("android.intent.category.HOME");
			home.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			receiver.activity.startActivity(home);
		}
	}
}
