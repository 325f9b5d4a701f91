/*
 * Handles one broadcast. It reads the target package, class and count from the extras and stores
 * the count in UnreadCountManager under that component. Then it asks the running launcher to
 * redraw its badges.
 */
package jp.obtenor.app.ccpl.unreadcount;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import jp.obtenor.app.widgets.Launcher;
import jp.obtenor.app.widgets.LauncherApplication;

/**
 * Keeps the unread count an app posts for one of its components (BADGE_COUNT_UPDATE, as
 * NotificationHelper.updateBadgeCount sends it) and shows it on the launcher's icons.
 */
public class BadgeCountReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        String packageName = intent.getStringExtra("badge_count_package_name");
        String className = intent.getStringExtra("badge_count_class_name");
        // A ComponentName needs both names, so a broadcast missing either is ignored.
        if (packageName == null || className == null) {
            return;
        }
        UnreadCountManager.getInstance(context).setCount(new ComponentName(packageName, className),
                intent.getIntExtra("badge_count", 0));
        Launcher launcher = LauncherApplication.getInstance().getLauncher();
        // When getLauncher returns null only the stored count changes.
        if (launcher != null) {
            launcher.refreshBadges();
        }
    }
}
