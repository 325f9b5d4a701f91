/*
 * Closes the shape dialog without storing a shape; onDismiss still asks the host activity to
 * refresh.
 */
package jp.obtenor.app.ccpl.preferences.dialog;

import android.view.View;

class BadgeShapeCancelListener implements View.OnClickListener {
    final BadgeShapeDialog dialog;

    BadgeShapeCancelListener(BadgeShapeDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        this.dialog.dismiss();
    }
}
