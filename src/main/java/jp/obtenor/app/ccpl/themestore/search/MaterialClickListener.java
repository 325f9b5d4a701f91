/*
 * Forwards a tap on a grid cell to the adapter's item click listener, along with the bound
 * material and the tapped view.
 */
package jp.obtenor.app.ccpl.themestore.search;

import android.view.View;

import jp.obtenor.app.ccpl.themestore.model.Material;

class MaterialClickListener implements View.OnClickListener {
	final MaterialGridAdapter adapter;
	final Material material;
	MaterialClickListener(MaterialGridAdapter adapter, Material material) {
	  this.adapter = adapter;
	  this.material = material;
	}
	@Override
	public void onClick(View v) {
		// The field is read at click time, so when it is null the tap is ignored.
		if (adapter.clickListener != null) {
			adapter.clickListener.onItemClick(material, v);
		}
	}

}
