/*
 * Handler that LoadingProgressDialog posts message 0 to from updateProgress; handleMessage hands
 * every message to the base Handler and does nothing more.
 */
package jp.obtenor.app.ccpl.dialog;

import android.os.Handler;
import android.os.Message;

class ProgressHandler extends Handler {

    final LoadingProgressDialog owner;

    ProgressHandler(LoadingProgressDialog dialog) {
        super();
        this.owner = dialog;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
    }
}
