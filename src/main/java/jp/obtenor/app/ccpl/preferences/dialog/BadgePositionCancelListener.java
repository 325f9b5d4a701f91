/*
 * Closes the position dialog without storing its choice; onDismiss then asks the host activity to
 * refresh.
 */
package jp.obtenor.app.ccpl.preferences.dialog;

import android.view.View;

class BadgePositionCancelListener implements View.OnClickListener {
    final BadgePositionDialog dialog;

    BadgePositionCancelListener(BadgePositionDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        this.dialog.dismiss();
    }
}
