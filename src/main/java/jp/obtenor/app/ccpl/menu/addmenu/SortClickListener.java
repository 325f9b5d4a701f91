/*
 * Opens the sort dialog, seeded with the list fragment's current searchParams. The chosen
 * parameters come back through SortSearchCallback, which starts a new search.
 */
package jp.obtenor.app.ccpl.menu.addmenu;

import android.view.View;

import jp.obtenor.app.ccpl.themestore.search.SortFloatDialogFragment;

class SortClickListener implements View.OnClickListener {
	final WidgetListFragment parent;

	SortClickListener(WidgetListFragment parent) {
		this.parent = parent;
	}

	@Override
	public void onClick(View view) {
		SortFloatDialogFragment.newInstance(parent.searchParams,
				new SortSearchCallback(this)).show(parent.getActivity()
				.getFragmentManager(), "dialog");

	}
}
