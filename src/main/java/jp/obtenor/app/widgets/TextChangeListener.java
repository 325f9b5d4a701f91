/*
 * Only afterChanged does any work, once per edit. The other two callbacks are empty.
 */
package jp.obtenor.app.widgets;

import android.text.Editable;

/**
 * Each change of the drawer's keyword reports a search (update type 6); the fragment reads the
 * keyword from the header, and an empty one ends the search.
 */
class TextChangeListener implements jp.obtenor.app.ccpl.themestore.TextChangeListener {
	final AppDrawHeader header;

	TextChangeListener(AppDrawHeader header) {
		this.header = header;
	}

	@Override
	public void beforeChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void afterChanged(Editable s) {
		// While no launcher is attached, edits are not reported.
		if (header.launcher != null) {
			header.launcher.drawerController.update(6, null);
		}
	}
}
