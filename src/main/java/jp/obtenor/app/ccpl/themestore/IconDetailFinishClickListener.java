/*
 * Finish button of IconDetailShortcutFinishDialog: it dismisses the dialog, finishes the
 * IconDetailActivity, then broadcasts "kill", the same action the other completion paths use to
 * close the store screens.
 */
package jp.obtenor.app.ccpl.themestore;

import android.content.Intent;
import android.view.View;

class IconDetailFinishClickListener implements View.OnClickListener {
    final IconDetailShortcutFinishDialog dialog;

    IconDetailFinishClickListener(IconDetailShortcutFinishDialog finishDialog) {
        dialog = finishDialog;
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();
        dialog.activity.finish();
        Intent intent = new Intent("kill");
        dialog.activity.sendBroadcast(intent);
    }
}
