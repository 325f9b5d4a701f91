/*
 * Deferred hide step that sets the bar to GONE and clears its delete target's active flag.
 */
package jp.obtenor.app.widgets;

import android.view.View;

import jp.obtenor.app.ccpl.log.DebugLog;

class  SearchBarHideRunnable implements Runnable {

    final SearchDropTargetBar bar;

    SearchBarHideRunnable (SearchDropTargetBar bar) {
        super();
        this.bar = bar;
    }

    public void run() {
        DebugLog.log("SearchDropTargetBar", "hide handler run");
        bar.setVisibility(View.GONE);
        bar.deleteTargetView.active = false;
    }
}
