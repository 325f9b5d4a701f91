/*
 * Routes broadcasts. The host's media status action calls AppHost.onMediaStatusUpdated. Music
 * metadata, play state, unlock, screen on and headset broadcasts are forwarded to a media intent
 * service.
 */
package org.qualevik.zwthemer;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import org.qualevik.zwlib.util.Log2;
import org.qualevik.zwlib.manager.AppHost;

public class ThemerEventsReceiver extends BroadcastReceiver {

    private static String logTag = "ThemerEventsReceiver";

    @Override
    public void onReceive(Context context, Intent intent) {

        AppHost appHost = AppHost.getInstance(context);

        String action = intent.getAction();

        // Any action not named in either branch is ignored.
        if ("jp.obtenor.app.ccpl.MEDIA_STATUS_UPDATED".equals(action)) {
            if (Log2.DEBUG) Log2.debug(logTag, "onReceive: " + action);

            appHost.onMediaStatusUpdated();
        }
        else if ("com.android.music.metachanged".equals(action)
                || "com.android.music.playstatechanged".equals(action)
                || "android.intent.action.USER_PRESENT".equals(action)
                || "android.intent.action.SCREEN_ON".equals(action)
                || "android.intent.action.HEADSET_PLUG".equals(action)) {

            Log2.debug(logTag, "onReceive: " + action);
            // This retargets the received intent itself to an explicit service component, keeping
            // its action and extras, so the service sees the original broadcast data.
            intent.setClassName("jp.obtenor.app.ccpl.music.mediamanager",
                    "jp.obtenor.app.ccpl.music.mediamanager.MediaIntentService");
            context.startService(intent);

        }

    }

}
