/*
 * Receives the login broadcast and stores its user id on the activity, using -1 when the extra is
 * missing or reading it throws. It then logs the id and calls the activity's isDialogShowing.
 */
package jp.obtenor.app.ccpl.themestore.search;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import jp.obtenor.app.ccpl.log.DebugLog;

public class LoginBroadcastReceiver extends BroadcastReceiver {
    final CocoPPaListActivity activity;

    public LoginBroadcastReceiver(CocoPPaListActivity cocoppa) {
        activity = cocoppa;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        try {
            activity.userId = intent.getLongExtra("key_login", -1L);
        } catch (Exception e) {
            e.printStackTrace();
            activity.userId = -1L;
        }
        DebugLog.log("cocoppa", String.valueOf(activity.userId));

        activity.isDialogShowing();

    }
}
