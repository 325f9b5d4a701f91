/*
 * Dismisses the finish dialog and sends a broadcast with action "kill" from its activity. Unlike
 * ContinueButtonListener, it doesn't finish the activity itself.
 */
package jp.obtenor.app.ccpl.themestore;

import android.content.Intent;
import android.view.View;

class FinishButtonListener implements View.OnClickListener {

    final MultiShortcutFinishDialog dialog;

    FinishButtonListener(MultiShortcutFinishDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        dialog.activity.sendBroadcast(new Intent("kill"));
    }
}
