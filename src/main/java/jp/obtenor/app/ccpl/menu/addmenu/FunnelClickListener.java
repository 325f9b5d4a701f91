/*
 * Opens the search filter dialog, seeded with the list fragment's current searchParams. The chosen
 * parameters come back through FunnelSearchCallback, which starts a new search.
 */
package jp.obtenor.app.ccpl.menu.addmenu;

import android.view.View;

import jp.obtenor.app.ccpl.themestore.search.SearchFloatDialogFragment;

class FunnelClickListener implements View.OnClickListener {
	final WidgetListFragment parent;

	FunnelClickListener(WidgetListFragment parent) {
		this.parent = parent;
	}

	@Override
	public void onClick(View view) {
		SearchFloatDialogFragment.newInstance(parent.searchParams, new FunnelSearchCallback(this)).show(
				parent.getActivity().getFragmentManager(), "dialog");
	}

}
