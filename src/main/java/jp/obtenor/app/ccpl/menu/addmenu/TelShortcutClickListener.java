/*
 * On each click, opens the activity's contact dialog over the list its phone loader returns,
 * titled with shortcut_tel_title.
 */
package jp.obtenor.app.ccpl.menu.addmenu;

import android.view.View;

import jp.obtenor.app.widgets.R;

class TelShortcutClickListener implements View.OnClickListener {

	final AddActivity activity;

	TelShortcutClickListener(AddActivity a) {
		activity = a;
	}

	@Override
	public void onClick(View v) {
		activity.showContactDialog(activity.loadPhoneContacts(),
				activity.getString(R.string.shortcut_tel_title));
	}
}
