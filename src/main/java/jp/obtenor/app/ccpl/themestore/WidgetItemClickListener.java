/*
 * Click handler for one widget cell. It builds a Material from the widget's id and category and
 * passes it, with the cell's image view, to the adapter's material listener.
 */
package jp.obtenor.app.ccpl.themestore;

import android.view.View;

import jp.obtenor.app.ccpl.themestore.model.Material;
import jp.obtenor.app.ccpl.themestore.model.Widget;

class WidgetItemClickListener implements View.OnClickListener {

	final WidgetViewHolder holder;
	final WidgetListAdapter adapter;
	final Widget widget;

	WidgetItemClickListener(WidgetListAdapter adapter, Widget widget,
			WidgetViewHolder holder) {
		this.adapter = adapter;
		this.widget = widget;
		this.holder = holder;
	}

	@Override
	public void onClick(View v) {
		Material material = new Material();
		material.widgetId = widget.id;
		material.widgetCategory = widget.category;
		// The adapter may have no listener; the click is then ignored.
		if (adapter.materialListener != null) {
			adapter.materialListener.onItemClick(material, holder.image);
		}
	}

}
