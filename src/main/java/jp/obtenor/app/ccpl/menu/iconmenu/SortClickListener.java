/*
 * Opens the sort dialog, seeded with the fragment's current search parameters. The chosen
 * parameters come back through SortResultListener, which reloads the grid from page one.
 */
package jp.obtenor.app.ccpl.menu.iconmenu;

import android.view.View;

import jp.obtenor.app.ccpl.themestore.search.SortFloatDialogFragment;

class SortClickListener implements View.OnClickListener {
	final IconMenuFragment fragment ;
	SortClickListener(IconMenuFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View view) {
        SortFloatDialogFragment dialog =	SortFloatDialogFragment.newInstance(fragment.searchParams, new SortResultListener(this));
        dialog.show(fragment.getActivity().getFragmentManager(), "dialog");
	}
}
