/*
 * Reacts to the start and stop of an unlock step for one material: start refreshes the list and
 * may apply the theme, and stop begins the purchase through PurchaseListener.
 */
package jp.obtenor.app.ccpl.menu.widgetmenu;

import jp.obtenor.app.ccpl.themestore.StartStopListener;

class WidgetUnlockListener implements StartStopListener {

	final UnlockListener listener;
	final String action;

	WidgetUnlockListener(UnlockListener listener, String action) {
		this.listener = listener;
		this.action = action;
	}

	@Override
	public void onStart() {
		listener.activity.adapter.notifyDataSetChanged();
		// action must not be null; for "unlock_review" no theme is applied here.
		if (!action.equals("unlock_review")) {
			listener.activity.applyTheme(listener.material, null);
		}
	}

	@Override
	public void onStop() {
		listener.activity.startPurchase(listener.material.productId, listener.material.themeId, new PurchaseListener(this));
	}
}
