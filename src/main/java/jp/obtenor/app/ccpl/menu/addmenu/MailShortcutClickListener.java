/*
 * On each click, opens the activity's contact dialog over the list its email loader returns,
 * titled with the mail shortcut string.
 */
package jp.obtenor.app.ccpl.menu.addmenu;

import android.view.View;

import jp.obtenor.app.widgets.R;

class MailShortcutClickListener implements View.OnClickListener {

	final AddActivity activity;

	MailShortcutClickListener(AddActivity a) {
		activity = a;
	}

	@SuppressWarnings("deprecation")
	@Override
	public void onClick(View v) {
		activity.showContactDialog(activity.loadEmailContacts(),
				activity.getString(R.string.shortcut_mail_title));
	}
}
