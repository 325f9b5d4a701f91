/*
 * Tap handler for the store top screen. It calls clearViewTree on the tapped view and collapses
 * the actions menu if the menu exists and is expanded.
 */
package jp.obtenor.app.ccpl.themestore;

import android.view.View;

class StoreTopClickListener implements View.OnClickListener {
	private final StoreTopActivity activity;

	StoreTopClickListener(StoreTopActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		activity.clearViewTree(view);
		if (activity.actionsMenu != null && activity.actionsMenu.isExpanded()) {
			activity.actionsMenu.collapse();
		}
	}
}
