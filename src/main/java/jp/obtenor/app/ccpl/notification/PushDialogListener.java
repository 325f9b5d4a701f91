/*
 * Routes the push dialog's actions back to NotificationPopupActivity: selecting opens the store,
 * confirming only dismisses, and cancellation, which the dialog's onDismiss triggers, finishes the
 * popup.
 */
package jp.obtenor.app.ccpl.notification;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import jp.obtenor.app.ccpl.themestore.StoreTopActivity;

class PushDialogListener implements ActionDialogListener {

	final NotificationPopupActivity activity;
	final PushNotificationDialog dialog;

	PushDialogListener(NotificationPopupActivity activity, PushNotificationDialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public void onConfirm() {
		dialog.dismiss();
	}

	@Override
	public void onSelect(String urlScheme) {
		NotificationManager nm = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
		// Removes the matching status-bar push notification once the user acts on the popup.
		nm.cancel(NotificationHelper.NOTIFICATION_ID_PUSH);
		Intent intent = new Intent(activity, StoreTopActivity.class);
		if (!TextUtils.isEmpty(urlScheme)) {
			intent.setData(Uri.parse(urlScheme));
		}
		// The store starts before dismiss, and the dismiss then ends the popup through onCancel.
		activity.startActivity(intent);
		dialog.dismiss();
	}

	@Override
	public void onCancel() {
		activity.finishActivity();
	}
}
