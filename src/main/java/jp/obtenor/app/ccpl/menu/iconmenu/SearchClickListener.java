/*
 * Opens the sort dialog for IconMaterialFragment after hiding the keyboard, seeded with the
 * fragment's current params. The chosen params come back through SearchResultCallback, which
 * reaches the fragment through this listener.
 */
package jp.obtenor.app.ccpl.menu.iconmenu;

import android.view.View;

import jp.obtenor.app.widgets.DensityUtils2;
import jp.obtenor.app.ccpl.themestore.search.SortFloatDialogFragment;

class SearchClickListener implements android.view.View.OnClickListener {

    final IconMaterialFragment owner;

    SearchClickListener(IconMaterialFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        DensityUtils2.hideKeyboard(owner.getActivity(), owner.rootView);

        SortFloatDialogFragment dialog = SortFloatDialogFragment.newInstance(
                owner.params, new SearchResultCallback(this));
        dialog.show(owner.getActivity().getFragmentManager(), "dialog");
    }
};
