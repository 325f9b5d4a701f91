/*
 * Listener handed to bindBillingService for premium icon details. onStart shows connection error
 * 8, and onStop queries item details for the icon's product id.
 */
package jp.obtenor.app.ccpl.themestore;

class PurchaseConfirmCallback implements ThreadStateListener {
    final IconDetailLoadCallback callback;
    final boolean purchased;

    PurchaseConfirmCallback(IconDetailLoadCallback callback1, boolean purchased1) {
        callback = callback1;
        purchased = purchased1;
    }

    @Override
    public void onStart() {
        callback.activity.showConnectionError(8);
    }

    @Override
    public void onStop() {
        callback.activity.queryItemDetails(callback.activity.iconDetail.productId, new IconDetailStoreDataCallback(this));
    }

}
