/*
 * Handles the choice of one address in the mail choice dialog and finishes AddActivity with a
 * SENDTO mailto shortcut. It uses the item title and composite icon held by the dialog.
 */
package jp.obtenor.app.ccpl.menu.addmenu;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.AdapterView;

class MailChoiceClickListener implements AdapterView.OnItemClickListener {
	final MailChoiceDialog parent;
	final ShortcutTextAdapter adapter;

	MailChoiceClickListener(MailChoiceDialog parent, ShortcutTextAdapter adapter) {
		this.parent = parent;
		this.adapter = adapter;
	}

	@Override
	public void onItemClick(AdapterView<?> adapterView, View view, int pos,
			long id) {
		String mail = adapter.getItem(pos);

		// Both this choice dialog and the underlying contact list Dialog are closed before the
		// activity finishes.
		parent.dismiss();
		parent.parent.parentDialog.dialog.dismiss();

		// parent.parent.parentDialog.parent walks from this dialog through ContactClickListener
		// and ContactListDialog to AddActivity.
		parent.parent.parentDialog.parent.finishWithShortcut(
				parent.parent.parentDialog.parent.buildShortcutIntent(
						parent.item.title, parent.bitmap, "mail", mail, new Intent(
								"android.intent.action.SENDTO",
								Uri.parse("mailto:" + mail))), 1);

	}
}
