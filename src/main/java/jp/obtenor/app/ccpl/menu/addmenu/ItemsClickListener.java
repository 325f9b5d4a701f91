/*
 * Button listener that passes the list it was built with to AddActivity.showResolveDialog.
 */
package jp.obtenor.app.ccpl.menu.addmenu;

import android.view.View;

import java.util.List;

class ItemsClickListener implements View.OnClickListener {
	final AddActivity parent;
	final List items;

	ItemsClickListener(AddActivity parent, List items) {
		this.parent = parent;
		this.items = items;
	}

	@Override
	public void onClick(View view) {
		parent.showResolveDialog(items);
	}
}
