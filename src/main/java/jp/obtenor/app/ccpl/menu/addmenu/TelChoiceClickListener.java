/*
 * Handles the choice of one number in the phone choice dialog and finishes AddActivity with a CALL
 * tel shortcut. It uses the item title and composite icon held by the dialog.
 */
package jp.obtenor.app.ccpl.menu.addmenu;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.AdapterView;

class TelChoiceClickListener implements AdapterView.OnItemClickListener {
	final TelChoiceDialog parent;
	final ShortcutTextAdapter adapter;

	TelChoiceClickListener(TelChoiceDialog parent, ShortcutTextAdapter adapter) {
		this.parent = parent;
		this.adapter = adapter;
	}

	@Override
	public void onItemClick(AdapterView<?> adapterView, View view, int pos,
			long id) {
		String tel = adapter.getItem(pos);

		// Both this choice dialog and the underlying contact list Dialog are closed before the
		// activity finishes.
		parent.dismiss();
		parent.parent.parentDialog.dialog.dismiss();

		// parent.parent.parentDialog.parent walks from this dialog through ContactClickListener
		// and ContactListDialog to AddActivity.
		parent.parent.parentDialog.parent.finishWithShortcut(
				parent.parent.parentDialog.parent.buildShortcutIntent(
						parent.item.title, parent.bitmap, "tel", tel,
						new Intent(
								"android.intent.action.CALL",
								Uri.parse("tel:" + tel))), 1);
	}
}
