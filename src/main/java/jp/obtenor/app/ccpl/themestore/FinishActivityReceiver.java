/*
 * Broadcast receiver that, for any intent it receives, sets RESULT_OK on ThemeStoreActivity and
 * then finishes it, so whoever started that activity gets an OK result.
 */
package jp.obtenor.app.ccpl.themestore;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public final class FinishActivityReceiver extends BroadcastReceiver {

    final ThemeStoreActivity activity;
    
    public FinishActivityReceiver(ThemeStoreActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void onReceive(Context context, Intent intent) {
        activity.setResult(Activity.RESULT_OK);
        activity.finish();
    }
}
