/*
 * Follows an unlock request. onStart refreshes the grid and loads the material's image. onStop
 * starts a purchase of the same product and theme, and its reply goes to
 * ReviewPurchaseResponseListener.
 */
package jp.obtenor.app.ccpl.menu.iconmenu;

import com.nostra13.universalimageloader.core.ImageLoader;

import jp.obtenor.app.ccpl.themestore.StartStopListener;

class ReviewPurchaseListener implements StartStopListener {
	final MaterialPurchaseListener parent;
	ReviewPurchaseListener(MaterialPurchaseListener parent) {
		this.parent = parent;
	}
	@Override
	public void onStart() {
		parent.fragment.adapter.notifyDataSetChanged();
		ImageLoader.getInstance().loadImage(
	            parent.material.getImage(), new ReviewImageListener(this));
	}

	@Override
	public void onStop() {
		parent.fragment.designActivity.startPurchase(
				parent.material.productId, parent.material.themeId,
				new ReviewPurchaseResponseListener(this));
	}
}
