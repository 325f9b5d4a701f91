/*
 * Handles message 100, sent by the app loader and the list refresher, by refreshing the owner's
 * pager.
 */
package jp.obtenor.app.ccpl.dialog;

import android.os.Handler;
import android.os.Message;

class UpdateHandler extends Handler {
    final SetupIconDialog owner;

    UpdateHandler(SetupIconDialog setupIconDialog) {
        this.owner = setupIconDialog;
    }

    @Override
    public void handleMessage(Message msg) {
        // Other message codes, and any message that arrives while appsAdapter is null, are
        // ignored.
        if (msg.what == 100 && this.owner.appsAdapter != null) {
            this.owner.refreshAppsPager();
        }
    }
}
