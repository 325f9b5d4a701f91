/*
 * Closes the border-width dialog on a tap without saving; its onDismiss still asks the host
 * activity to refresh.
 */
package jp.obtenor.app.ccpl.preferences.dialog;

import android.view.View;

class BadgeBorderCancelListener implements View.OnClickListener {
    final BadgeBorderDialog dialog;

    BadgeBorderCancelListener(BadgeBorderDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        this.dialog.dismiss();
    }
}
