package jp.obtenor.app.ccpl.menu.iconmenu;

import com.g.a.b.g_2;

import jp.obtenor.app.ccpl.log.DebugLog;
import jp.obtenor.app.ccpl.themestore.DataCallback;

/**
 * Reply to the purchase started from ReviewPurchaseListener.onStop. Same steps as
 * PurchaseResponseListener, and failure shows connection error 8.
 */
class ReviewPurchaseResponseListener implements DataCallback {
	final ReviewPurchaseListener parent;
	ReviewPurchaseResponseListener(ReviewPurchaseListener parent) {
		this.parent = parent;
	}
	@Override
	public void onSuccess(Object obj) {
		try {
			parent.parent.fragment.adapter.notifyDataSetChanged();
			g_2.a().a(
		            parent.parent.material.getImage(), new ReviewPurchaseImageListener(this));
		} catch(Exception ex) {
			DebugLog.logError("CCPL", "Purchase Item Error", ex);
		}
	}
	@Override
	public void onFailure() {
		parent.parent.fragment.designActivity.showConnectionError(8);
	}
}
