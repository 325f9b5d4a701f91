/*
 * Applies the style tag at the tapped position through the search dialog, reading the item from
 * its style adapter at click time.
 */
package jp.obtenor.app.ccpl.themestore.search;

import android.view.View;
import android.widget.AdapterView;

import jp.obtenor.app.ccpl.themestore.model.TagItem;

class TagItemClickListener implements AdapterView.OnItemClickListener {
	final SearchFloatDialogFragment searchFragment;
	TagItemClickListener(SearchFloatDialogFragment searchFragment) {
	  this.searchFragment = searchFragment;
	}
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		searchFragment.applyStyleItem(searchFragment.styleAdapter.getItem(position));
	}
}
