/*
 * On a click in the phone number list, closes this chooser and the contact picker's dialog. It
 * then passes the picker's callback a call shortcut intent built from the contact's name, the
 * composed icon and the chosen number, with a CALL action on "tel:" plus that number.
 */
package jp.obtenor.app.ccpl.dialog;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.AdapterView;

class TelChoiceClickListener implements AdapterView.OnItemClickListener {
    final TelChoiceDialog dialog;
    final ChoiceAdapter adapter;

    TelChoiceClickListener(TelChoiceDialog dialog,
                           ChoiceAdapter adapter) {
        this.dialog = dialog;
        this.adapter = adapter;
    }

    public void onItemClick(AdapterView<?> parent,
                            View view, int position, long id) {
        // ChoiceAdapter holds strings, so the row's item is the number itself.
        String str = (String) this.adapter.getItem(position);
        this.dialog.dismiss();
        this.dialog.clickHandler.outerDialog.dialog.dismiss();
        this.dialog.clickHandler.outerDialog.callback.addCallShortcut(
                ContactPickerDialogFragment.createShortcutIntent(this.dialog.contact.displayName,
                        this.dialog.icon, "tel", str,
                        new Intent("android.intent.action.CALL",
                                Uri.parse("tel:" + str)))
        );
    }
}
