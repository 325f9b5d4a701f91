/*
 * Listener handed to bindBillingService for premium wallpapers. Its start callback shows
 * connection error 8, and its stop callback queries the product's store details, carrying the
 * point-purchase flag into StoreDataPurchaseCallback.
 */
package jp.obtenor.app.ccpl.themestore;

class PurchaseFlowCallback implements ThreadStateListener {
    final WpDetailCallback parent;
    final boolean purchased;

    PurchaseFlowCallback(WpDetailCallback parent, boolean purchased) {
        this.parent = parent;
        this.purchased = purchased;
    }

    @Override
    public void onStart() {
        parent.activity.showConnectionError(8);
    }

    @Override
    public void onStop() {
        parent.activity.queryItemDetails(parent.activity.detail.productId, new StoreDataPurchaseCallback(this));
    }
}
