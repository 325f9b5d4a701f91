/*
 * Sends the see-now tap to the dialog's listener with the dialog's URL scheme; without a listener
 * the tap is ignored.
 */
package jp.obtenor.app.ccpl.notification;

import android.view.View;

class SeeNowClickListener implements View.OnClickListener {

	final PushNotificationDialog dialog;

	SeeNowClickListener(PushNotificationDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		if (dialog.listener != null) {
			dialog.listener.onSelect(dialog.urlScheme);
		}
	}
}
