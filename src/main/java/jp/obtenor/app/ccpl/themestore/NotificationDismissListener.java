/*
 * Dismisses NotificationActivity when tapped. overridePendingTransition follows finish, so the
 * close plays notification_out with no enter animation.
 */
package jp.obtenor.app.ccpl.themestore;

import android.view.View;

import jp.obtenor.app.widgets.R;

class NotificationDismissListener implements View.OnClickListener {
	private final NotificationActivity activity;

	NotificationDismissListener(NotificationActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
		activity.overridePendingTransition(0, R.anim.notification_out);
	}
}
