/*
 * Reads the launcher and the message from its DelayedTaskRunnable parent, then starts the notice
 * activity with a custom enter animation.
 */
package jp.obtenor.app.widgets;

import jp.obtenor.app.ccpl.themestore.NotificationActivity;

/**
 * UI-thread half of DelayedTaskRunnable: shows the new (pickup) theme notice after the delay.
 */
class ThemePickupNotifier implements Runnable {
    final DelayedTaskRunnable parent;

    ThemePickupNotifier(DelayedTaskRunnable parent) {
        this.parent = parent;
    }

    @Override
    public void run() {
        // Only shown while the launcher is in the foreground.
        if (parent.launcher.isForeground()) {
            parent.launcher.startActivity(NotificationActivity.newThemeIntent(parent.launcher, parent.message));
            // Enter animation only. The 0 leaves the launcher's exit without an animation.
            parent.launcher.overridePendingTransition(R.anim.notification_in, 0);
        }
    }
}
