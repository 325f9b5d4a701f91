/*
 * Closes the notification activity on click and plays notification_out on exit, with no enter
 * animation for the screen beneath.
 */
package jp.obtenor.app.ccpl.themestore;

import android.view.View;

import jp.obtenor.app.widgets.R;

class CloseClickListener3 implements View.OnClickListener {

    final NotificationActivity activity;

    CloseClickListener3(NotificationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
        activity.overridePendingTransition(0, R.anim.notification_out);
    }
}
