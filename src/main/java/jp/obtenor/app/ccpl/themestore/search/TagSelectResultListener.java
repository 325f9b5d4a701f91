/*
 * Holds the search dialog directly. The selected tag names replace tagNames and the tag views are
 * refreshed, but only while the dialog is still added.
 */
package jp.obtenor.app.ccpl.themestore.search;

import java.util.ArrayList;

class TagSelectResultListener implements TagSelectListener {
	final SearchFloatDialogFragment dialog;

	TagSelectResultListener(SearchFloatDialogFragment d) {
		dialog = d;
	}

	@Override
	public void onTagsSelected(ArrayList<String> names) {
		if (dialog.isAdded()) {
			dialog.tagNames = names;
			dialog.refreshTagViews();
		}
	}
}
