/*
 * Sets the app-update flag in ThemerPrefs when the broadcast's data names this app's own package,
 * the version code from swapCurrentVersionCode is between 1 and 214, and the terminal API step is
 * done; any exception is printed and dropped.
 */
package jp.obtenor.app.ccpl.broadcastreceiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import jp.obtenor.app.ccpl.log.DebugLog;
import jp.obtenor.app.widgets.ThemerPrefs;

public class UpdateReceiver extends BroadcastReceiver {

    public UpdateReceiver() {
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        try {
            DebugLog.log("update app","updateccpl");
            String data = intent.getDataString();
            DebugLog.log("update app", data);
            int currentVersion = ThemerPrefs.swapCurrentVersionCode();
            // Example: 214 passes, while 215 and 0 do not.
            if (currentVersion > 0 && currentVersion < 215) {
                if (ThemerPrefs.isTerminalApiDone() && data.equals("package:" + context.getPackageName())) {
                    ThemerPrefs.setAppUpdate(true);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
