/*
 * Holds a click handler for one tag row's remove button. It drops that tag's text from the owning
 * search dialog's list, then has the dialog redraw every row.
 */
package jp.obtenor.app.ccpl.themestore.search;

import android.view.View;
import android.view.View.OnClickListener;

/**
 * Removes one tag row's text from the dialog's list.
 */
class FloatTagRemoveListener implements OnClickListener {
	final SearchFloatDialogFragment dialog;
	final String tag;

	FloatTagRemoveListener(SearchFloatDialogFragment fragment, String name) {
		dialog = fragment;
		tag = name;
	}

	@Override
	public void onClick(View v) {
		// List.remove removes only the first equal entry, so with duplicate tags one row
		// disappears per tap.
		dialog.tagNames.remove(tag);
		// The rows are rebuilt from the list, so the tapped row and this listener are discarded.
		dialog.refreshTagViews();
	}
}
