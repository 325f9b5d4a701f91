/*
 * Acts on two message codes sent to StoreDetailActivity: 0 dismisses its dialog and clears
 * sharing, 1 refreshes the ribbon with (false, 0) only while the window has focus; other codes are
 * ignored.
 */
package jp.obtenor.app.ccpl.themestore;

import android.os.Handler;
import android.os.Message;

class DialogHandler extends Handler {

    final StoreDetailActivity activity;

    DialogHandler(StoreDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        if(msg.what == 0){
            activity.dismissDialog();
        }
        // focus時のみ更新
        else if(msg.what == 1){
            if(activity.hasWindowFocus())
                activity.onRibbonUpdate(false, 0);
        }
    }
}
