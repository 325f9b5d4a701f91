/*
 * Click handler that dismisses the dialog, then sends a broadcast with action "kill" from the
 * dialog's activity, so receivers registered for that action can react.
 */
package jp.obtenor.app.ccpl.themestore;

import android.content.Intent;
import android.view.View;

class FinishClickListener implements View.OnClickListener {
    
    final IconLinkShortcutFinishDialog dialog;

    
    FinishClickListener(IconLinkShortcutFinishDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        Intent killIntent = new Intent("kill");
        dialog.getActivity().sendBroadcast(killIntent);
    }
}
