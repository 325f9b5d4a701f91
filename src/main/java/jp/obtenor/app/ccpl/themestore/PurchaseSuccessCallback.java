/*
 * Completes an icon purchase started by UnlockFlowListener. It attaches the purchased data to the
 * icon's store data, marks the item purchased, and rebuilds part of the detail screen so the
 * same-theme icons become usable. A failed purchase shows connection error 8; exceptions during
 * the update are logged and swallowed.
 */
package jp.obtenor.app.ccpl.themestore;

import android.widget.Button;
import android.widget.LinearLayout;

import jp.obtenor.app.widgets.R;
import jp.obtenor.app.widgets.ThemerPrefs;
import jp.obtenor.app.ccpl.log.DebugLog;
import jp.obtenor.app.ccpl.themestore.model.PurchasedData;
import jp.obtenor.app.ccpl.themestore.model.StoreData;

class PurchaseSuccessCallback implements DataCallback {
    final UnlockFlowListener listener;

    PurchaseSuccessCallback(UnlockFlowListener listener1) {
        listener = listener1;
    }

    @Override
    public void onSuccess(Object result) {
        try {
            // storeData is created when missing, so purchasedData always has a holder.
            if (listener.activity.iconDetail.storeData == null) {
                listener.activity.iconDetail.storeData = new StoreData();
            }
            listener.activity.iconDetail.storeData.purchasedData = (PurchasedData) result;
            listener.activity.isPurchased = true;
            ThemerPrefs.setBuyDone(true);
            Button button = (Button) listener.activity.findViewById(R.id.btn_use_icon);
            button.setText(listener.activity.getString(R.string.icon_use_this));
            button.setBackgroundResource(R.drawable.btn_blue_selector);
            LinearLayout linearLayout = (LinearLayout) listener.activity.findViewById(R.id.layout_main);
            // Only the section at index 2 is removed. The replacement icon section is appended at
            // the end of the layout rather than put back at index 2, and its use buttons go
            // through UseAfterPurchaseClickListener.
            linearLayout.removeViewAt(2);
            if (listener.activity.iconDetail.themeIcons != null)
                linearLayout.addView(listener.activity.createThemeLayout("icon", listener.activity.getString(R.string.icon_same_theme), R.color.store_bg_gray_light, R.drawable.icon_pink, listener.activity.iconDetail.themeIcons, false, listener.activity.getString(R.string.theme_icon_use), null, new UseAfterPurchaseClickListener(this)));
            listener.activity.updatePremiumRibbon(listener.activity.isPurchased, listener.activity.hasFlag, listener.activity.iconDetail.discount, listener.activity.iconDetail.newLabel);
        } catch (Exception e) {
            DebugLog.logError("CCPL", "Purchase Item Error", e);
        }
        return;
    }

    @Override
    public void onFailure() {
        listener.activity.showConnectionError(8);
    }
}
