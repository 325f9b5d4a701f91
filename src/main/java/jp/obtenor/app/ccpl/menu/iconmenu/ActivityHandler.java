/*
 * Dispatches UI-thread messages for the gesture-link activity: code 100 reports reloaded app data,
 * code 0 redraws the grid, and code 3 highlights a range in the letter index.
 */
package jp.obtenor.app.ccpl.menu.iconmenu;

import android.os.Handler;
import android.os.Message;

class ActivityHandler
        extends Handler {

    final GestureLinkActivity activity;

    ActivityHandler(GestureLinkActivity gestureLinkActivity) {
        super();
        activity = gestureLinkActivity;
    }

    public void handleMessage(Message message) {
        if (message.what == 100 && activity.gridAdapter != null) {
            activity.onDataRefreshed();
        }
        // Code 0 rebuilds the letter index only when groupsChanged is set, then clears the flag so
        // the next redraw skips the rebuild.
        if (message.what == 0) {
            if (activity.groupsChanged) {
                activity.buildAlphaIndex();
                activity.groupsChanged = false;
            }
            activity.gridAdapter.notifyDataSetChanged();
            return;
        }
        if (message.what == 3) {
            activity.highlightIndexRange(message.arg1, message.arg2);
            return;
        }
    }
}
