/*
 * Dialog fragment that lists the apps in AddActivity.shortcutAppList. Taps are handled by
 * ShortcutClickListener, which reads the same list by position.
 */
package jp.obtenor.app.ccpl.menu.addmenu;

import android.app.Dialog;
import android.os.Bundle;
import android.widget.ListView;

import jp.obtenor.app.widgets.R;
import jp.obtenor.app.ccpl.dialog.BaseDialogFragment;

class ShortcutDialog extends BaseDialogFragment {
	final AddActivity parent;

	ShortcutDialog(AddActivity parent) {
		this.parent = parent;

	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		Dialog dialog = super.onCreateDialog(savedInstanceState);

		dialog.setContentView(R.layout.dialog_simple_list);

		ListView listView = (ListView) dialog.findViewById(R.id.list_view);

		// The adapter is stored on AddActivity as well as set on the list.
		parent.shortcutAppAdapter = new ShortcutAppAdapter(parent, getActivity(),
				parent.shortcutAppList);
		listView.setAdapter(parent.shortcutAppAdapter);

		listView.setOnItemClickListener(new ShortcutClickListener(this));

		return dialog;
	}

	@Override
	public void onPause() {
		super.onPause();
		// The dialog closes itself on pause, so it is gone after the chosen app's activity comes
		// to the front.
		dismiss();
	}
}
