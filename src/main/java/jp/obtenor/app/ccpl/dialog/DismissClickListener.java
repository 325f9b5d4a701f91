package jp.obtenor.app.ccpl.dialog;

import android.view.View;

/**
 * Dismisses the shortcut finish dialog it was built with when the attached view is clicked.
 */
class DismissClickListener implements View.OnClickListener {
    final ShortcutFinishDialog host;

    DismissClickListener(ShortcutFinishDialog controller) {
        this.host = controller;
    }

    @Override
    public void onClick(View v) {
        this.host.dismiss();
    }
}
