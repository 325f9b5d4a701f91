/*
 * Binds one Material to a row's image click and forwards it, with the view, to the adapter's
 * clickCallback. The callback is read at click time, not when the listener is created.
 */
package jp.obtenor.app.ccpl.dialog;

import android.view.View;

import jp.obtenor.app.ccpl.themestore.model.Material;

class MaterialClickListener implements View.OnClickListener {
	final WidgetListAdapter adapter;
	final Material material;

	MaterialClickListener(WidgetListAdapter adapter, Material material) {
		this.adapter = adapter;
		this.material = material;
	}

	@Override
	public void onClick(View v) {
		adapter.clickCallback.onMaterialClick(material, v);
	}
}
