/*
 * Posted by DelayedNotificationRunnable after its wait. It opens the notification screen with that
 * runnable's message, entering with notification_in and no exit animation.
 */
package jp.obtenor.app.widgets;

import android.content.Intent;

import jp.obtenor.app.ccpl.themestore.NotificationActivity;

class ShowNotificationRunnable implements Runnable {
    final DelayedNotificationRunnable parent;

	ShowNotificationRunnable(DelayedNotificationRunnable delayedNotificationRunnable) {
        parent = delayedNotificationRunnable;
	}

	@Override
	public void run() {
        // only shown while the launcher is in the foreground
        if (parent.launcher.isForeground()) {
			// The message travels from the DelayedNotificationRunnable constructor through the
			// parent field into this intent.
			Intent notifyIntent = NotificationActivity.newShowoffIntent(parent.launcher, parent.message);
            parent.launcher.startActivity(notifyIntent);
            parent.launcher.overridePendingTransition(R.anim.notification_in, 0);
        }
		
	}
}
