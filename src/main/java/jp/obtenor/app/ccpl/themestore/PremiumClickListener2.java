package jp.obtenor.app.ccpl.themestore;

import android.view.View;

/**
 * Starts the purchase flow only for a premium pack not yet bought. Otherwise a tap does nothing.
 */
class PremiumClickListener2 implements View.OnClickListener {

	final WidgetDetailActivity activity;

	PremiumClickListener2(WidgetDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		if (activity.isPremium && !activity.isPurchased) {
			activity.applyPurchase(activity.detail.productId, activity.detail.themeId);
		}
	}
	
}
