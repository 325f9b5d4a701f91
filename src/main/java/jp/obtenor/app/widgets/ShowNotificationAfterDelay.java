/*
 * Runs on the handler's thread after ShortDelayNotificationRunnable waits. If the launcher is in
 * the foreground, it clears the app update flag and opens the update notice with the
 * notification_in animation.
 */
package jp.obtenor.app.widgets;

import jp.obtenor.app.ccpl.themestore.NotificationActivity;

class ShowNotificationAfterDelay implements Runnable {
    final ShortDelayNotificationRunnable parent;

	ShowNotificationAfterDelay(ShortDelayNotificationRunnable shortDelayNotificationRunnable) {
		parent = shortDelayNotificationRunnable;
	}

	@Override
	public void run() {
		// In the background nothing happens and the update flag stays set, so the notice can be
		// shown later.
		if (parent.launcher.isForeground()) {
			ThemerPrefs.setAppUpdate(false);
			parent.launcher.startActivity(NotificationActivity.newUpdateIntent(parent.launcher));
			parent.launcher.overridePendingTransition(R.anim.notification_in, 0);
		}

	}
}
