/*
 * Applies the category tag at the tapped position through the search dialog, reading the item from
 * its category adapter at click time.
 */
package jp.obtenor.app.ccpl.themestore.search;

import android.view.View;
import android.widget.AdapterView;

import jp.obtenor.app.ccpl.themestore.model.TagItem;

class TagItemGridClickListener implements AdapterView.OnItemClickListener {
	final SearchFloatDialogFragment searchFragment;
	TagItemGridClickListener(SearchFloatDialogFragment searchFragment) {
	  this.searchFragment = searchFragment;
	}
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		searchFragment.applyCategoryItem(searchFragment.categoryAdapter.getItem(position));
	}
}
