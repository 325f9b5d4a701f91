/*
 * After an unlock attempt, onStart refreshes the grid and opens the apply dialog unless the flag
 * is "unlock_review". onStop falls back to a normal purchase, whose result goes to
 * ReviewPurchaseResultCallback.
 */
package jp.obtenor.app.ccpl.dialog;

import jp.obtenor.app.ccpl.themestore.DataCallback;
import jp.obtenor.app.ccpl.themestore.StartStopListener;

class ReviewPurchaseCallback implements StartStopListener {

    final PurchaseCallback owner;
    final String reviewFlag;

    ReviewPurchaseCallback(PurchaseCallback purchaseCallback, String reviewFlag) {
        super();
        owner = purchaseCallback;
        this.reviewFlag = reviewFlag;
    }

    @Override
    public void onStart() {
        owner.owner.adapter.notifyDataSetChanged();
        if (!reviewFlag.equals("unlock_review")) {
            owner.owner.activity.showApplyDialog(owner.material, null, -1);
        }
    }

    @Override
    public void onStop() {
        DataCallback purchaseDataCallback = new ReviewPurchaseResultCallback(this);
        owner.owner.activity.startPurchase(owner.material.productId, owner.material.themeId, purchaseDataCallback);
    }
}
