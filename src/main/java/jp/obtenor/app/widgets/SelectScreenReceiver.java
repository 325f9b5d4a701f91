/*
 * Broadcast receiver that, on any intent it gets, starts SelectScreenActivity from the wallpaper
 * activity with request code 101, so the result returns to that activity.
 */
package jp.obtenor.app.widgets;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public final class SelectScreenReceiver extends BroadcastReceiver {
    final DirectWallpaperSettingActivity activity;

    public SelectScreenReceiver(DirectWallpaperSettingActivity activity) {
        this.activity = activity;
    }

    public void onReceive(Context context, Intent intent) {
        Intent selectIntent = new Intent(activity, SelectScreenActivity.class);
        activity.startActivityForResult(selectIntent, 101);
    }
}
