package jp.obtenor.app.widgets;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import jp.obtenor.app.ccpl.log.DebugLog;

/**
 * If a change is made to wallpaper at cocoppa, it will receive.
 */
public class CcpWpChangeReceiver extends BroadcastReceiver {
    /**
     * This only logs the action. The broadcast triggers nothing else here.
     */
    @Override
    public void onReceive(Context context, Intent intent) {
        DebugLog.log("cocoppa wallpaper change", intent.getAction());
    }
}
