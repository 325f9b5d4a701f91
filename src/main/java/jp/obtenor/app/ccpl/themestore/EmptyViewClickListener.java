/*
 * Closes the notification activity, reached through the bind runnable and its task, and plays
 * notification_out as the exit animation.
 */
package jp.obtenor.app.ccpl.themestore;

import android.view.View;

import jp.obtenor.app.widgets.R;

class EmptyViewClickListener implements View.OnClickListener {

    final EmptyViewBindRunnable runnable;

    EmptyViewClickListener(EmptyViewBindRunnable runnable) {
        this.runnable = runnable;
    }

    @Override
    public void onClick(View v) {
        runnable.task.activity.finish();
        runnable.task.activity.overridePendingTransition(0, R.anim.notification_out);
    }
}
