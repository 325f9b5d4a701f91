/*
 * Click handler for a widget category's use button. It sets the activity's current title, records
 * an analytics event, and shows a ConfirmWidgetDialog that keeps this listener, so the dialog can
 * reach the activity and the chosen category.
 */
package jp.obtenor.app.ccpl.themestore;

import android.view.View;

import jp.obtenor.app.ccpl.themestore.model.WidgetDetail;
import jp.obtenor.app.ccpl.tracking.AnalyticsTracker;

class UseWidgetClickListener implements View.OnClickListener {

	final WidgetDetailActivity activity;
	/**
	 * The widget category this button applies; the confirm dialog reads its image, category and
	 * widget id.
	 */
	final WidgetDetail.WidgetCategory category;

	UseWidgetClickListener(
			WidgetDetailActivity activity, WidgetDetail.WidgetCategory category) {
		this.activity = activity;
		this.category = category;
	}

	@Override
	public void onClick(View v) {
		activity.currentTitle = "Store - Use this widget";
		AnalyticsTracker.trackEvent(activity, "ストア内「UseThis」",
				"ウィジェット");

		new ConfirmWidgetDialog(this).show(activity.getFragmentManager(), "dialog");
	}
	
}
