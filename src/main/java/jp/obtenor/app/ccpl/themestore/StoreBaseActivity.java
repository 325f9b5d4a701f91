/*
 * Routes item taps from the store's top screens. Each of the three entry points passes its
 * arguments unchanged to the matching ThemeStoreActivity method, so subclasses share one place for
 * list taps.
 */
package jp.obtenor.app.ccpl.themestore;

import android.view.View;

import java.util.HashMap;

import jp.obtenor.app.ccpl.themestore.model.Material;

/**
 * Base of the store's top screens (store top, test screen): the item taps of their lists.
 */
public class StoreBaseActivity extends ThemeStoreActivity {

	/**
	 * An item of this app's store: opens its detail screen.
	 */
	public void showMaterialDetail(Material material, View view) {
		openMaterialDetail(material, view);
	}

	/**
	 * An item of the companion app's content, listed with the given query.
	 */
	public void showCocoPPaDetail(HashMap<String, String> params, Material material) {
		// The query map goes through as is, so the handler sees the same filters the list was
		// loaded with.
		handleItemClick(params, material);
	}

	/**
	 * Offers to install the companion app, which the item type needs.
	 */
	public void showInstallPrompt(String type) {
		showDirectPurchaseDialog(type);
	}
}
