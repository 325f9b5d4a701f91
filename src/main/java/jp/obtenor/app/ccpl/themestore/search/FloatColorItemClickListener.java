/*
 * Feeds taps in the colour list to the search dialog, which applies the chosen colour itself.
 */
package jp.obtenor.app.ccpl.themestore.search;

import android.view.View;
import android.widget.AdapterView;

import jp.obtenor.app.ccpl.themestore.model.ColorItem;

class FloatColorItemClickListener implements AdapterView.OnItemClickListener {
	final SearchFloatDialogFragment searchFragment;
	FloatColorItemClickListener(SearchFloatDialogFragment searchFragment) {
	  this.searchFragment = searchFragment;
	}
	/**
	 * Passes the color at the tapped position in the fragment's color adapter to the fragment.
	 */
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Only position is used. The id argument plays no part, and the item comes from
		// colorAdapter, not from parent.
		searchFragment.applyColorItem(searchFragment.colorAdapter.getItem(position));
	}
}
