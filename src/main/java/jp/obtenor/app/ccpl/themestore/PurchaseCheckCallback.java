/*
 * ThreadStateListener given to bindBillingService for premium themes. onStart shows connection
 * error 8 tagged "Theme Detail 2". onStop queries item details for the detail's productId and
 * passes the result to ThemeDetailStoreDataCallback, which reaches this object.
 */
package jp.obtenor.app.ccpl.themestore;

class PurchaseCheckCallback implements ThreadStateListener {
    final ThemeDetailLoadCallback parent;
    final boolean purchasedByPoint;

    PurchaseCheckCallback(ThemeDetailLoadCallback parent, boolean purchasedByPoint) {
        this.parent = parent;
        this.purchasedByPoint = purchasedByPoint;
    }

    @Override
    public void onStart() {
        parent.activity.showConnectionErrorWithPrefix(8, "Theme Detail 2");
    }

    @Override
    public void onStop() {
        parent.activity.queryItemDetails(
                parent.activity.detail.productId,
                new ThemeDetailStoreDataCallback(this));
    }
}
