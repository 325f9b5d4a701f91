/*
 * Receiver bound to one ThemeStoreActivity. When the apply-complete broadcast arrives, it closes
 * that activity's progress dialog and shows ApplyHomeScreenDialog, whose DeleteAfterCallback is
 * given this receiver.
 */
package jp.obtenor.app.ccpl.themestore;

import android.app.DialogFragment;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import jp.obtenor.app.ccpl.log.DebugLog;

public class ThemeStoreApplyCompleteReceiver extends BroadcastReceiver {
    
    final ThemeStoreActivity activity;
    
    public ThemeStoreApplyCompleteReceiver(ThemeStoreActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Any exception is caught and printed, so a failed dismiss or show never crashes the app
        // from inside onReceive. One example is showing a dialog after the activity has saved its
        // state.
        try {
            activity.progressDialog.dismiss();
            DebugLog.log("cocoppa theme", "applycomplete");

            DialogFragment dialogFragment = new ApplyHomeScreenDialog(
                    new DeleteAfterCallback(this));
            dialogFragment.show(activity.getFragmentManager(), "dialog");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
