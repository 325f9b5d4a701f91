/*
 * Dialog that lets the user pick one of a contact's mail addresses when the picker did not find
 * exactly one. It reuses the picker's window setup, lists the addresses with a ChoiceAdapter, and
 * sends clicks to MailChoiceClickListener. That listener reads contact, icon and clickHandler from
 * this fragment.
 */
package jp.obtenor.app.ccpl.dialog;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.widget.ListView;
import android.widget.TextView;

import java.util.List;

import jp.obtenor.app.widgets.R;

public class MailChoiceDialog
        extends BaseDialogFragment {
    final List mails;
    final ContactItem contact;
    final Bitmap icon;
    final ShortcutItemClickListener clickHandler;

    /**
     * Leaves every field null, which lacksData reports. A public no-argument constructor is what
     * the platform uses to recreate a fragment.
     */
    public MailChoiceDialog() {
        this(null, null, null, null);
    }

    MailChoiceDialog(ShortcutItemClickListener clickHandler,
                     List mails, ContactItem contact,
                     Bitmap icon) {
        this.clickHandler = clickHandler;
        this.mails = mails;
        this.contact = contact;
        this.icon = icon;
    }

    @Override
    protected boolean lacksData() {
        // A null clickHandler marks an instance built through the empty constructor.
        return this.clickHandler == null;
    }

    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = new Dialog(getActivity());
        // The title and list_view lookups below need the layout that the picker's window setup
        // gives the dialog.
        this.clickHandler.outerDialog.setupDialogWindow(dialog);
        ((TextView) dialog.findViewById(R.id.title))
                .setText(getString(R.string.shortcut_choose_mail));
        ChoiceAdapter choiceAdapter = new ChoiceAdapter(
                this.clickHandler.outerDialog, getActivity(), this.mails);
        ListView listView = (ListView) dialog.findViewById(R.id.list_view);
        listView.setAdapter(choiceAdapter);
        listView.setOnItemClickListener(new MailChoiceClickListener(this,
                choiceAdapter));
        return dialog;
    }
}
