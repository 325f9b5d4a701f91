/*
 * Completes a wallpaper purchase started by WpUnlockListener: stores the returned PurchasedData on
 * the detail and switches the screen to its purchased state, making the same updates as
 * UseButtonUpdater. A failed purchase shows connection error 8.
 */
package jp.obtenor.app.ccpl.themestore;

import android.widget.Button;

import jp.obtenor.app.widgets.R;
import jp.obtenor.app.widgets.ThemerPrefs;
import jp.obtenor.app.ccpl.log.DebugLog;
import jp.obtenor.app.ccpl.themestore.model.PurchasedData;
import jp.obtenor.app.ccpl.themestore.model.StoreData;

class WpPurchaseCallback implements DataCallback {
    final WpUnlockListener parent;

    WpPurchaseCallback(WpUnlockListener parent) {
        this.parent = parent;
    }

    @Override
    public void onSuccess(Object data) {
        try {
            // Creates a StoreData when the detail query left none, so the purchase record has
            // somewhere to go.
            if (parent.activity.detail.storeData == null) {
                parent.activity.detail.storeData = new StoreData();
            }
            parent.activity.detail.storeData.purchasedData = (PurchasedData) data;
            parent.activity.isPurchased = true;
            ThemerPrefs.setBuyDone(true);
            Button useButton = (Button) parent.activity.findViewById(R.id.btn_use_wp);
            useButton.setText(parent.activity.getString(R.string.wp_use_this));
            useButton.setBackgroundResource(R.drawable.btn_blue_selector);
            parent.activity.updatePremiumRibbon(parent.activity.isPurchased, parent.activity.hasFlag, parent.activity.detail.discount, parent.activity.detail.newLabel);
        } catch (Exception e) {
            // Errors, such as data that is not PurchasedData, are only logged; any state set
            // before the error stays.
            DebugLog.logError("CCPL", "Purchase Item Error", e);
        }
    }

    @Override
    public void onFailure() {
        parent.activity.showConnectionError(8);
    }
}
