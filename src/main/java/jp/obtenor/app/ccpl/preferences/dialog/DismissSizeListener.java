/*
 * Dismisses the icon size dialog when the root around the panel is tapped, saving nothing.
 */
package jp.obtenor.app.ccpl.preferences.dialog;

import android.view.View;

class DismissSizeListener implements View.OnClickListener {
    final IconSizeDialog dialog;
    DismissSizeListener(IconSizeDialog dialog){
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
