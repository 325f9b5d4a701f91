/*
 * Dismisses the position dialog when the area around its panel is tapped, without saving the
 * chosen corner.
 */
package jp.obtenor.app.ccpl.preferences.dialog;

import android.view.View;

class BadgePositionRootListener implements View.OnClickListener {
    final BadgePositionDialog dialog;

    BadgePositionRootListener(BadgePositionDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        this.dialog.dismiss();
    }
}
