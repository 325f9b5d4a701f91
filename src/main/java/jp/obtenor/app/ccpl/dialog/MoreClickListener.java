/*
 * Handles the More button for either ChangeWidgetDialog, where it opens the store list, or
 * ChangeIconDialogFragment. The constructor used decides which owner is set; the other stays null.
 */
package jp.obtenor.app.ccpl.dialog;

import android.view.View;

class MoreClickListener implements View.OnClickListener {

    final ChangeWidgetDialog owner;

    final ChangeIconDialogFragment iconOwner;

    MoreClickListener(ChangeWidgetDialog dialog) {
        super();
        owner = dialog;
        iconOwner = null;
    }

    /** The icon dialog's More opens its search conditions instead. */
    MoreClickListener(ChangeIconDialogFragment fragment) {
        owner = null;
        iconOwner = fragment;
    }

    @Override
    public void onClick(View view) {
        // The icon owner is checked first, since it is non-null only when built by the icon
        // constructor.
        if (iconOwner != null) {
            iconOwner.showMoreDialog();
            return;
        }
        owner.openStore();
    }
}
