/*
 * Callback receiving the clicked Material and view from WidgetClickListener.
 */
package jp.obtenor.app.ccpl.menu.addmenu;

import android.view.View;

import jp.obtenor.app.ccpl.themestore.model.Material;

public interface OnMaterialClickListener {
	
	public void onItemClick(Material material, View view);

}
