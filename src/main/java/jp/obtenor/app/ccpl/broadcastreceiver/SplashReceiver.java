/*
 * On any broadcast it answers with a broadcast of action jp.obtenor.app.ccpl.theme.splash whose
 * boolean extra key_done_splash carries ThemerPrefs.isSplashDone(); any exception is only printed.
 */
package jp.obtenor.app.ccpl.broadcastreceiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import jp.obtenor.app.widgets.ThemerPrefs;

public class SplashReceiver extends BroadcastReceiver {


    @Override
    public void onReceive(Context context, Intent intent) {
        try {
            Intent sendIntent = new Intent("jp.obtenor.app.ccpl.theme.splash");
            sendIntent.putExtra("key_done_splash", ThemerPrefs.isSplashDone());
            context.sendBroadcast(sendIntent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
