/*
 * Completes a widget unlock purchase: on success it records the bought product, refreshes the menu
 * list and applies the theme; on failure it shows a connection error.
 */
package jp.obtenor.app.ccpl.menu.widgetmenu;

import jp.obtenor.app.widgets.ThemerPrefs;
import jp.obtenor.app.ccpl.log.DebugLog;
import jp.obtenor.app.ccpl.themestore.DataCallback;
import jp.obtenor.app.ccpl.themestore.model.PurchasedData;
import jp.obtenor.app.ccpl.themestore.model.StoreData;

class PurchaseListener implements DataCallback {

	final WidgetUnlockListener parent;

	PurchaseListener(WidgetUnlockListener parent) {
		this.parent = parent;
	}

	@Override
	public void onSuccess(Object data) {
		// Any exception here, such as data not being a PurchasedData, is only logged, and the
		// theme is not applied.
		try {
			StoreData storeData = new StoreData();
			storeData.purchasedData = (PurchasedData) data;
			ThemerPrefs.addProductId(storeData.purchasedData.productId);
			parent.listener.activity.adapter.notifyDataSetChanged();
			parent.listener.activity.applyTheme(parent.listener.material, storeData);
		} catch (Exception e) {
			DebugLog.logError("CCPL", "Purchase Item Error", e);
		}
	}

	@Override
	public void onFailure() {
		parent.listener.activity.showConnectionError(8);
	}
}
