/*
 * Passes the tapped view and 0 to showOverflowPopup. The sort button passes 1.
 */
package jp.obtenor.app.widgets;

import android.view.View;

/**
 * Tap on the drawer title: drops down the list of groups (apps, widgets).
 */
class TitleClickListener implements View.OnClickListener {
	final AppDrawHeader header;

	TitleClickListener(AppDrawHeader header) {
		this.header = header;
	}

	@Override
	public void onClick(View v) {
		header.showOverflowPopup(v, 0);
	}
}
