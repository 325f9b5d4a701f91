/*
 * Callback that receives the tapped material together with the view that was clicked.
 */
package jp.obtenor.app.ccpl.themestore.search;

import android.view.View;

import jp.obtenor.app.ccpl.themestore.model.Material;

public interface OnMaterialClickListener {

    public void onItemClick(Material material, View v);
}
