/*
 * Click handler that closes its owning shortcut-finished dialog; it is attached to that dialog's
 * finish button.
 */
package jp.obtenor.app.ccpl.menu.iconmenu;

import android.view.View;

class DismissClickListener
        implements android.view.View.OnClickListener {

    final ShortcutAddFinishDialog owner;

    DismissClickListener(ShortcutAddFinishDialog f) {
        owner = f;
    }

    public void onClick(View view) {
        owner.dismiss();
    }
}
