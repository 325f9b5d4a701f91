/*
 * Click handler that opens GmailSettingActivity from the notification settings activity it was
 * built with, using an explicit Intent; the clicked view is not used.
 */
package jp.obtenor.app.ccpl.preferences.activity;

import android.content.Intent;
import android.view.View;

class GmailSettingClickListener implements View.OnClickListener {
    final NotificationActivity activity;
    GmailSettingClickListener(NotificationActivity notificationActivity){
        this.activity = notificationActivity ;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(activity, GmailSettingActivity.class);
        activity.startActivity(intent);
    }
}
