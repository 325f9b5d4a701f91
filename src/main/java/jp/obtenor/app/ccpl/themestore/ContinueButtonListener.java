/*
 * Dismisses the finish dialog first and then finishes the activity that owns it.
 */
package jp.obtenor.app.ccpl.themestore;

import android.view.View;

class ContinueButtonListener implements View.OnClickListener {

    final MultiShortcutFinishDialog dialog;

    ContinueButtonListener(MultiShortcutFinishDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        dialog.activity.finish();
    }
}
