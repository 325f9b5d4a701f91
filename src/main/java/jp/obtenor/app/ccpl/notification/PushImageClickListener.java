/*
 * Tapping the push image acts like the see-now button: it passes the dialog's URL scheme to the
 * listener's onSelect when a listener is set.
 */
package jp.obtenor.app.ccpl.notification;

import android.view.View;

class PushImageClickListener implements View.OnClickListener {

	final PushNotificationDialog dialog;

	PushImageClickListener(PushNotificationDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		if (dialog.listener != null) {
			dialog.listener.onSelect(dialog.urlScheme);
		}
	}
}
