/*
 * Waits on billing service binding for a tapped premium material. onStart shows connection error
 * 8. onStop passes the material and both prepared listeners to purchaseMaterial, the same call the
 * fragment makes when billing is already bound.
 */
package jp.obtenor.app.ccpl.menu.iconmenu;

import jp.obtenor.app.ccpl.themestore.OnStoreDataListener;
import jp.obtenor.app.ccpl.themestore.ThemeBuyListener;
import jp.obtenor.app.ccpl.themestore.ThreadStateListener;
import jp.obtenor.app.ccpl.themestore.model.Material;

class PurchaseFlowListener implements ThreadStateListener {
	final IconMenuFragment fragment;
	final Material material;
	final ThemeBuyListener purchaseListener;
	final OnStoreDataListener storeDataListener;
	PurchaseFlowListener(IconMenuFragment fragment, Material material, ThemeBuyListener purchaseListener, OnStoreDataListener storeDataListener) {
		this.fragment = fragment;
		this.material = material;
		this.purchaseListener = purchaseListener;
		this.storeDataListener = storeDataListener;
	}

	@Override
	public void onStart() {
		fragment.designActivity.showConnectionError(8);
	}

	@Override
	public void onStop() {
		fragment.designActivity.purchaseMaterial(material, purchaseListener, storeDataListener);
	}
}
