/*
 * Forwards a click on a widget image to the adapter's listener with the bound Material. The
 * listener is read at click time, and when it is null the click is ignored.
 */
package jp.obtenor.app.ccpl.menu.addmenu;

import android.view.View;

import jp.obtenor.app.ccpl.themestore.model.Material;

class WidgetClickListener implements View.OnClickListener {

    final AddWidgetAdapter adapter;
    final Material material;

    WidgetClickListener(AddWidgetAdapter adapter, Material widget) {
        this.adapter = adapter;
        this.material = widget;
    }

	@Override
	public void onClick(View v) {
		if (adapter.listener != null) {
			adapter.listener.onItemClick(material, v);
		}
	}
}
