/*
 * Click handler that only dismisses its IconLinkShortcutFinishDialog, sending no broadcast, unlike
 * FinishClickListener.
 */
package jp.obtenor.app.ccpl.themestore;

import android.view.View;

class DismissClickListener implements View.OnClickListener {

    final IconLinkShortcutFinishDialog dialog;

    DismissClickListener(IconLinkShortcutFinishDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
