/*
 * Removes one tag from the search dialog's selected tags when its view is clicked, then redraws
 * the tag views so the removed tag disappears.
 */
package jp.obtenor.app.ccpl.themestore.search;

import android.view.View;

class TagRemoveListener implements View.OnClickListener {
	TagRemoveListener(SearchDialogFragment instance, String tagName) {
		owner = instance;
		tag = tagName;
	}
	
	final SearchDialogFragment owner;
	final String tag;

	@Override
	public void onClick(View v) {
		owner.tagNames.remove(tag);
		owner.refreshTagViews();
	}
}
