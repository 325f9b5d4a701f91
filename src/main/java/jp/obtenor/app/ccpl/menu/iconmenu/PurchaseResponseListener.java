/*
 * Handles the result of a purchase started from MaterialPurchaseListener.onBuy. On success it
 * refreshes the grid and loads the material's image for the activity; on failure it shows
 * connection error 8.
 */
package jp.obtenor.app.ccpl.menu.iconmenu;

import com.nostra13.universalimageloader.core.ImageLoader;

import jp.obtenor.app.ccpl.log.DebugLog;
import jp.obtenor.app.ccpl.themestore.DataCallback;

class PurchaseResponseListener implements DataCallback {
	final MaterialPurchaseListener parent;
	PurchaseResponseListener(MaterialPurchaseListener parent) {
		this.parent = parent;
	}

	@Override
	public void onSuccess(Object obj) {
		// Errors while refreshing or starting the image load are only logged, so they do not reach
		// the caller of onSuccess.
		try {
			parent.fragment.adapter.notifyDataSetChanged();
			ImageLoader.getInstance().loadImage(
		            parent.material.getImage(), new PurchaseImageListener(this));
		} catch(Exception ex) {
			DebugLog.logError("CCPL", "Purchase Item Error", ex);
		}
	}
	@Override
	public void onFailure() {
		parent.fragment.designActivity.showConnectionError(8);
	}
}
