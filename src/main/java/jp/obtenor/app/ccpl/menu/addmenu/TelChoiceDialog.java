/*
 * Dialog fragment that lists a contact's phone numbers when there is not exactly one. It keeps the
 * ContactClickListener that opened it, the number list, the contact item and the composite icon.
 * Taps go to TelChoiceClickListener.
 */
package jp.obtenor.app.ccpl.menu.addmenu;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.widget.ListView;
import android.widget.TextView;

import java.util.List;

import jp.obtenor.app.widgets.R;
import jp.obtenor.app.ccpl.dialog.BaseDialogFragment;

public class TelChoiceDialog extends BaseDialogFragment {
	final ContactClickListener parent;
	final List contacts;
	final ShortcutItem item;
	final Bitmap bitmap;

	/**
	 * The no-argument constructor leaves every field null, which lacksData reports.
	 */
	public TelChoiceDialog() {
		this(null, null, null, null);
	}

	TelChoiceDialog(ContactClickListener parent, List contacts,
			ShortcutItem item, Bitmap bitmap) {
		this.parent = parent;
		this.contacts = contacts;
		this.item = item;
		this.bitmap = bitmap;
	}

	/**
	 * True whenever the fragment was created without its listener, so none of its other data is
	 * present either.
	 */
	@Override
	protected boolean lacksData() {
		return parent == null;
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		Dialog dialog = super.onCreateDialog(savedInstanceState);

		dialog.setContentView(R.layout.dialog_simple_list);

		((TextView) dialog.findViewById(R.id.title))
				.setText(getString(R.string.shortcut_choose_tel));

		ListView listView = (ListView) dialog.findViewById(R.id.list_view);

		// The adapter needs AddActivity, which is reached through parent.parentDialog.parent; this
		// path requires parent to be non-null.
		ShortcutTextAdapter adapter = new ShortcutTextAdapter(
				parent.parentDialog.parent, getActivity(), contacts);
		listView.setAdapter(adapter);

		listView.setOnItemClickListener(new TelChoiceClickListener(this,
				adapter));

		return dialog;
	}
}
