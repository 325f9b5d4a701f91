/*
 * Each click hands the list given at construction, unchanged and uncopied, to the activity's
 * resolve dialog.
 */
package jp.obtenor.app.ccpl.menu.addmenu;

import android.view.View;

import java.util.List;

class ApplyListClickListener implements View.OnClickListener {

	final AddActivity activity;
	final List items;

	ApplyListClickListener(AddActivity a, List i) {
		activity = a;
		items = i;
	}

	@Override
	public void onClick(View view) {
		activity.showResolveDialog(items);
	}
}
