/*
 * Dismisses the shape dialog on a tap outside its main panel, leaving the stored shape unchanged.
 */
package jp.obtenor.app.ccpl.preferences.dialog;

import android.view.View;

class BadgeShapeRootListener implements View.OnClickListener {
    final BadgeShapeDialog dialog;

    BadgeShapeRootListener(BadgeShapeDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        this.dialog.dismiss();
    }
}
