/*
 * Called when store data arrives for a premium material. It refreshes the grid and loads the
 * material's image, which StoreImageListener then gives to the design activity.
 */
package jp.obtenor.app.ccpl.menu.iconmenu;

import com.nostra13.universalimageloader.core.ImageLoader;

import jp.obtenor.app.ccpl.themestore.OnStoreDataListener;
import jp.obtenor.app.ccpl.themestore.model.Material;
import jp.obtenor.app.ccpl.themestore.model.StoreData;

class StoreDataListener implements OnStoreDataListener {
	final IconMenuFragment fragment;
	final Material material;
	StoreDataListener(IconMenuFragment fragment, Material material) {
		this.fragment = fragment;
		this.material = material;
	}

	@Override
	public void onStoreData(StoreData data) {
		fragment.adapter.notifyDataSetChanged();
		ImageLoader.getInstance().loadImage(material.getImage(), new StoreImageListener(this));
	}
}
