package jp.obtenor.app.ccpl.themestore.search;

import java.util.ArrayList;

/**
 * Receives picker results when the tag list was already cached.
 */
class TagSelectResultListener implements TagSelectListener {
	final SearchDialog2 dialog;

	TagSelectResultListener(SearchDialog2 d) {
		dialog = d;
	}

	@Override
	public void onTagsSelected(ArrayList<String> names) {
		if (dialog.isAdded()) {
			// The picker's list becomes tagNames itself.
			dialog.tagNames = names;
			dialog.refreshTagViews();
		}
	}
}
