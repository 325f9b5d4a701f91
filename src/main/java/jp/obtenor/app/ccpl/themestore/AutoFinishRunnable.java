/*
 * Closes the notification activity held by its task and plays notification_out as the exit
 * animation, running on the handler's thread once the delay ends.
 */
package jp.obtenor.app.ccpl.themestore;

import jp.obtenor.app.widgets.R;

class AutoFinishRunnable implements Runnable {

    final AutoFinishTask task;

    AutoFinishRunnable(AutoFinishTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        try {
            task.activity.finish();
            // This call comes after finish, so the exit uses notification_out with no enter
            // animation.
            task.activity.overridePendingTransition(0, R.anim.notification_out);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
