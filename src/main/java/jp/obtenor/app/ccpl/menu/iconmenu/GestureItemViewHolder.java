/*
 * Caches a gesture row's label and checkbox in the view's tag, so recycled rows don't need
 * findViewById again.
 */
package jp.obtenor.app.ccpl.menu.iconmenu;

import android.widget.CheckBox;
import android.widget.TextView;

class GestureItemViewHolder {
	final GestureListAdapter adapter;
	public TextView label;
	public CheckBox checkBox;

	GestureItemViewHolder(GestureListAdapter adapter) {
		this.adapter = adapter;

	}
}
