/*
 * Dismisses the push dialog on a Later tap, which through the dialog's onDismiss calls the
 * listener's onCancel.
 */
package jp.obtenor.app.ccpl.notification;

import android.view.View;

class LaterClickListener implements View.OnClickListener {

	final PushNotificationDialog dialog;

	LaterClickListener(PushNotificationDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();
	}
}
