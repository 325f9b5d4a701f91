package jp.obtenor.app.ccpl.gcm;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.support.v4.content.WakefulBroadcastReceiver;

import jp.obtenor.app.ccpl.notification.NotificationService;

/**
 * Forwards every incoming message to NotificationService while holding a wake lock for the launch.
 */
public class GcmBroadcastReceiver extends WakefulBroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        // Explicitly specify that NotificationService will handle the intent.
        ComponentName comp = new ComponentName(context.getPackageName(),
                NotificationService.class.getName());
        // Start the service, keeping the device awake while it is launching.
        startWakefulService(context, (intent.setComponent(comp)));
        // RESULT_OK marks the ordered broadcast as handled.
        setResultCode(Activity.RESULT_OK);
    }
}
