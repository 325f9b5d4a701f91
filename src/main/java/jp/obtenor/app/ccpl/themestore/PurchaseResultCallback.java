/*
 * Start/stop listener that the detail load callback passes to bindBillingService for premium
 * items. On start it shows connection error 8 through the activity. On stop it queries the billing
 * details of the loaded product id and hands them to a WidgetDetailStoreDataCallback built around
 * this object.
 */
package jp.obtenor.app.ccpl.themestore;

class PurchaseResultCallback implements ThreadStateListener {

	final WidgetDetailLoadCallback loader;
	/**
	 * Whether the detail said the item was bought with points; kept for use through this object.
	 */
	final boolean byPoint;

	PurchaseResultCallback(WidgetDetailLoadCallback loader, boolean byPoint) {
		this.loader = loader;
		this.byPoint = byPoint;
	}

	@Override
	public void onStart() {
		loader.activity.showConnectionError(8);
	}

	@Override
	public void onStop() {

		loader.activity.queryItemDetails(loader.activity.detail.productId, new WidgetDetailStoreDataCallback(this));
	}
	
}
