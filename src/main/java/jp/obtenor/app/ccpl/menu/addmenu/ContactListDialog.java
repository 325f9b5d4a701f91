/*
 * Dialog fragment that shows the ShortcutItems of the adapter given by AddActivity under a given
 * title. Taps are handled by ContactClickListener, which reads this fragment's adapter, parent and
 * dialog fields.
 */
package jp.obtenor.app.ccpl.menu.addmenu;

import android.app.Dialog;
import android.os.Bundle;
import android.widget.ListView;
import android.widget.TextView;

import jp.obtenor.app.widgets.R;
import jp.obtenor.app.ccpl.dialog.BaseDialogFragment;

class ContactListDialog extends BaseDialogFragment {
	/**
	 * Set in onCreateDialog; the mail paths of the listeners dismiss it directly in addition to
	 * dismissing this fragment.
	 */
	Dialog dialog;
	final AddActivity parent;
	final String title;

	final ShortcutAdapter adapter;

	ContactListDialog(AddActivity parent, String title, ShortcutAdapter adapter) {
		this.parent = parent;
		this.title = title;
		this.adapter = adapter;
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		dialog = super.onCreateDialog(savedInstanceState);

		dialog.setContentView(R.layout.dialog_simple_list);

		((TextView) dialog.findViewById(R.id.title)).setText(title);

		ListView listView = (ListView) dialog.findViewById(R.id.list_view);

		listView.setAdapter(adapter);

		listView.setOnItemClickListener(new ContactClickListener(this));

		return dialog;
	}

	@Override
	public void onPause() {
		super.onPause();
		// The dialog closes itself whenever the fragment pauses, for example when another activity
		// comes to the front.
		dismiss();
	}
}
