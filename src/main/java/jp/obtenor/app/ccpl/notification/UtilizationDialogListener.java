/*
 * Acts on the utilization dialog's choices through the activity held by the API callback: positive
 * clears the utilization notification and opens the store, negative only dismisses, and dismissal
 * finishes the popup.
 */
package jp.obtenor.app.ccpl.notification;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import jp.obtenor.app.ccpl.themestore.StoreTopActivity;

class UtilizationDialogListener implements UtilizationDialogCallback {

	final UtilizationApiCallback parent;
	final UtilizationDialog dialog;

	UtilizationDialogListener(UtilizationApiCallback parent, UtilizationDialog dialog) {
		this.parent = parent;
		this.dialog = dialog;
	}

	@Override
	public void onPositive() {
		dialog.dismiss();
		NotificationManager nm = (NotificationManager) parent.activity.getSystemService(Context.NOTIFICATION_SERVICE);
		// Both utilization reminder types post under this id, so either notification is removed.
		nm.cancel(NotificationHelper.NOTIFICATION_ID_UTILIZATION_SET_AS_DEFAULT);
		// goto store
		Intent intent = new Intent(parent.activity, StoreTopActivity.class);
		parent.activity.startActivity(intent);
	}

	@Override
	public void onNegative() {
		dialog.dismiss();
	}

	@Override
	public void onDismissed() {
		parent.activity.finishActivity();
	}
}
