/*
 * On each click, opens the activity's contact dialog over every contact it loads, titled with the
 * contact shortcut string.
 */
package jp.obtenor.app.ccpl.menu.addmenu;

import android.view.View;

import jp.obtenor.app.widgets.R;

class ContactShortcutClickListener implements View.OnClickListener {

	final AddActivity activity;

	ContactShortcutClickListener(AddActivity a) {
		activity = a;
	}

	@Override
	public void onClick(View v) {
		activity.showContactDialog(activity.loadAllContacts(),
				activity.getString(R.string.shortcut_contact_title));
	}
}
