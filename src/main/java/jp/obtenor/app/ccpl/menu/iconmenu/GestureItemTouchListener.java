/*
 * Touching a gesture row's checkbox marks that row selected and redraws the actions list. It then
 * shows the entry's title in place of the app icon and replaces pendingShortcut with a new
 * AppEntry carrying the entry's intent and title.
 */
package jp.obtenor.app.ccpl.menu.iconmenu;

import android.view.MotionEvent;
import android.view.View;

import jp.obtenor.app.widgets.AppEntry;

class GestureItemTouchListener implements View.OnTouchListener {

	final GestureListAdapter adapter;
	final int position;

	GestureItemTouchListener(GestureListAdapter adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		adapter.setSelectedIndex(position);
		adapter.activity.actionsAdapter.notifyDataSetChanged();
		adapter.activity.actionsAdapter.setSelectedIndex(position);
		adapter.activity.actionsAdapter.notifyDataSetChanged();
		GestureEntry entry = adapter.activity.actions
				.get(position);
		adapter.activity.appIconView.setVisibility(View.GONE);
		adapter.activity.appTitleView.setVisibility(View.VISIBLE);
		adapter.activity.appTitleView.setText(entry.title);
		adapter.activity.pendingShortcut = new AppEntry();
		adapter.activity.pendingShortcut.intent = entry.intent;
		adapter.activity.pendingShortcut.title = entry.title;
		// Returning false leaves the touch unconsumed, so the checkbox still handles it normally.
		return false;
	}
}
