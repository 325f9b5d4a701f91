/*
 * Forwards every click, whatever view it came from, straight to a launch method on the activity.
 */
package jp.obtenor.app.ccpl.menu.addmenu;

import android.view.View;

class PickerClickListener implements View.OnClickListener {

	final AddActivity activity;

	PickerClickListener(AddActivity a) {
		activity = a;
	}

	@Override
	public void onClick(View view) {
		activity.launchChromeShortcut();
	}
}
