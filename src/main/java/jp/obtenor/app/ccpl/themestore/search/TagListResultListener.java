/*
 * Takes the names chosen in the picker and writes them to the search dialog's tagNames, then
 * redraws its tag views. It does nothing if the dialog is no longer added.
 */
package jp.obtenor.app.ccpl.themestore.search;

import java.util.ArrayList;

class TagListResultListener implements TagSelectListener {
	final TagListCallback parent;

	TagListResultListener(TagListCallback p) {
		parent = p;
	}

	@Override
	public void onTagsSelected(ArrayList<String> names) {
		if (parent.dialog.isAdded()) {
			parent.dialog.tagNames = names;
			parent.dialog.refreshTagViews();
		}
	}
}
