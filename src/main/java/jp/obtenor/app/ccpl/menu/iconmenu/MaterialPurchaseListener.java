/*
 * Reacts to the buy or unlock choice for a premium material. Buying starts a purchase of its
 * product and theme; unlocking asks the design activity to unlock its theme.
 */
package jp.obtenor.app.ccpl.menu.iconmenu;

import jp.obtenor.app.ccpl.themestore.ThemeBuyListener;
import jp.obtenor.app.ccpl.themestore.model.Material;

class MaterialPurchaseListener implements ThemeBuyListener {
	final IconMenuFragment fragment;
	final Material material;
	MaterialPurchaseListener(IconMenuFragment fragment, Material material) {
		this.fragment = fragment;
		this.material = material;
	}

	@Override
	public void onBuy() {
		fragment.designActivity.startPurchase(
				material.productId, material.themeId,
				new PurchaseResponseListener(this));
	}

	@Override
	public void onUnlock(String action) {
       // The flag passed on is true only when the action string equals unlock_review, and the
       // outcome goes to ReviewPurchaseListener.
       fragment.designActivity.unlockTheme(material.themeId, action.equals("unlock_review"), new ReviewPurchaseListener(this));
	}
}
