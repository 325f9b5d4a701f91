/*
 * Handles the purchase result started from ReviewPurchaseListener.onStop. On success it refreshes
 * the grid and loads the image for the activity; on failure it shows connection error 8.
 */
package jp.obtenor.app.ccpl.menu.iconmenu;

import com.nostra13.universalimageloader.core.ImageLoader;

import jp.obtenor.app.ccpl.log.DebugLog;
import jp.obtenor.app.ccpl.themestore.DataCallback;

class ReviewPurchaseResponseListener implements DataCallback {
	final ReviewPurchaseListener parent;
	ReviewPurchaseResponseListener(ReviewPurchaseListener parent) {
		this.parent = parent;
	}
	@Override
	public void onSuccess(Object obj) {
		// Errors here are only logged, so they do not reach the caller of onSuccess.
		try {
			parent.parent.fragment.adapter.notifyDataSetChanged();
			ImageLoader.getInstance().loadImage(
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
