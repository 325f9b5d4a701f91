/*
 * Click handler for the widget pack's use button. For a premium pack that has not been bought, it
 * starts the purchase flow for the detail's product and theme. Otherwise it records an analytics
 * event and shows a ConfirmPackDialog built on this listener.
 */
package jp.obtenor.app.ccpl.themestore;

import android.view.View;

import jp.obtenor.app.ccpl.tracking.AnalyticsTracker;

class UseWidgetPackClickListener implements View.OnClickListener {

	final WidgetDetailActivity activity;

	UseWidgetPackClickListener(WidgetDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.currentTitle = "Store - Use this widget pack";
		// The purchase path skips both the analytics event and the confirm dialog.
		if (activity.isPremium && !activity.isPurchased) {
			activity.applyPurchase(activity.detail.productId, activity.detail.themeId);
		} else {
			AnalyticsTracker.trackEvent(activity, "ストア内「UseThis」",
					"ウィジェットパック");
			new ConfirmPackDialog(this).show(activity.getFragmentManager(), "dialog");
		}
	}
	
}
