/*
 * On a click in the mail address list, closes this chooser and the contact picker's dialog. It
 * then passes the picker's callback a mail shortcut intent built from the contact's name, the
 * composed icon and the chosen address, with a SENDTO action on "mailto:" plus that address.
 */
package jp.obtenor.app.ccpl.dialog;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.AdapterView;

class MailChoiceClickListener implements AdapterView.OnItemClickListener {
    final MailChoiceDialog dialog;
    final ChoiceAdapter adapter;

    MailChoiceClickListener(MailChoiceDialog dialog,
                            ChoiceAdapter adapter) {
        this.dialog = dialog;
        this.adapter = adapter;
    }

    public void onItemClick(AdapterView<?> parent, View view,
                            int position, long id) {
        // The adapter holds strings, so the row's item is the address itself.
        String str = (String) this.adapter.getItem(position);
        this.dialog.dismiss();
        this.dialog.clickHandler.outerDialog.dialog.dismiss();
        this.dialog.clickHandler.outerDialog.callback.addMailShortcut(
                ContactPickerDialogFragment.createShortcutIntent(this.dialog.contact.displayName,
                        this.dialog.icon, "mail", str, new Intent(
                                "android.intent.action.SENDTO", Uri.parse("mailto:" + str))));
    }
}
