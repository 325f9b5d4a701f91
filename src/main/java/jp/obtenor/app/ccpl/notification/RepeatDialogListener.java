/*
 * Handles the set-default dialog: OK removes the one-week notification, clears the
 * launcher-setting badge and opens home settings; Later only dismisses; onDismissed finishes the
 * popup.
 */
package jp.obtenor.app.ccpl.notification;

import android.app.NotificationManager;
import android.content.Context;

import jp.obtenor.app.widgets.ThemerPrefs;

class RepeatDialogListener implements SetDefaultCallback {

	final NotificationPopupActivity activity;
	final SetDefaultDialog dialog;

	RepeatDialogListener(NotificationPopupActivity activity, SetDefaultDialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public void onLaterClicked() {
		dialog.dismiss();
	}

	@Override
	public void onOkClicked() {
		NotificationManager nm = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
		nm.cancel(NotificationHelper.NOTIFICATION_ID_NOT_SET_DEFAULT_IN_ONE_WEEK);
		ThemerPrefs.setBadgeLauncherSettingMenu(false);
		dialog.dismiss();
		activity.openHomeSettings();
	}

	@Override
	public void onDismissed() {
		activity.finishActivity();
	}
}
