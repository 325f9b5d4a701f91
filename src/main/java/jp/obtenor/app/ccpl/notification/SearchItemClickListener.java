/*
 * Material click handler for the utilization dialog; onItemClick has an empty body, so a click on
 * a listed material does nothing here.
 */
package jp.obtenor.app.ccpl.notification;

import android.view.View;

import jp.obtenor.app.ccpl.themestore.model.Material;
import jp.obtenor.app.ccpl.themestore.search.OnMaterialClickListener;

class SearchItemClickListener implements OnMaterialClickListener {

	final UtilizationDialog fragment;

	SearchItemClickListener(UtilizationDialog fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onItemClick(Material model, View view) {
	}
}
