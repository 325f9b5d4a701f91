/*
 * Handles the OK button for either dialog. For the icon dialog it passes the theme item and
 * selected bitmap to the parent activity's updateShortcut. For the widget dialog it applies
 * selectedMaterial and ignores taps made before any item is chosen.
 */
package jp.obtenor.app.ccpl.dialog;

import android.view.View;

class OkClickListener implements View.OnClickListener {

    final ChangeWidgetDialog owner;

    final ChangeIconDialogFragment iconOwner;

    OkClickListener(ChangeWidgetDialog dialog) {
        super();
        owner = dialog;
        iconOwner = null;
    }

    /** The icon dialog's OK saves the selected bitmap as the item's icon. */
    OkClickListener(ChangeIconDialogFragment fragment) {
        owner = null;
        iconOwner = fragment;
    }

    @Override
    public void onClick(View view) {
        if (iconOwner != null) {
            iconOwner.parentActivity.updateShortcut(iconOwner.themeItem, iconOwner.selectedBitmap);
            return;
        }
        if (owner.selectedMaterial != null) {
            owner.applyMaterial(owner.selectedMaterial);
        }
    }
}
