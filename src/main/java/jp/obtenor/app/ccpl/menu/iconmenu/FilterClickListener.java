/*
 * Opens the search filter dialog, seeded with the fragment's current search parameters. The chosen
 * parameters come back through FilterResultListener, which reloads the grid from page one.
 */
package jp.obtenor.app.ccpl.menu.iconmenu;

import android.view.View;

import jp.obtenor.app.ccpl.themestore.search.SearchFloatDialogFragment;

class FilterClickListener implements View.OnClickListener {
	final IconMenuFragment fragment;
	FilterClickListener(IconMenuFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View view) {
        SearchFloatDialogFragment dialog = SearchFloatDialogFragment.newInstance(fragment.searchParams, new FilterResultListener(this));

		dialog.show(fragment.getActivity().getFragmentManager(), "dialog");
	}
}
