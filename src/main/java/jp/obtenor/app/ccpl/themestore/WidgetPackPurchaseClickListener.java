/*
 * Buy button of WidgetDetailActivity. It passes the pack's product id and theme id to
 * applyPurchase.
 */
package jp.obtenor.app.ccpl.themestore;

import android.view.View;

/**
 * Starts the purchase flow only for a premium pack not yet bought. Otherwise a tap does nothing.
 */
class WidgetPackPurchaseClickListener implements View.OnClickListener {

	final WidgetDetailActivity activity;

	WidgetPackPurchaseClickListener(WidgetDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		// isPurchased is set by the store-data callbacks, so a tap before their reply sees the
		// earlier value.
		if (activity.isPremium && !activity.isPurchased) {
			activity.applyPurchase(activity.detail.productId, activity.detail.themeId);
		}
	}
	
}
