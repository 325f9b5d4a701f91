/*
 * Opens a search dialog for IconMaterialFragment, seeded with the fragment's current params. The
 * dialog's choice comes back through AltSearchResultCallback, which holds this listener so it can
 * reach the fragment.
 */
package jp.obtenor.app.ccpl.menu.iconmenu;

import android.view.View;

import jp.obtenor.app.widgets.DensityUtils2;
import jp.obtenor.app.ccpl.themestore.search.SearchFloatDialogFragment;

class AltSearchClickListener implements android.view.View.OnClickListener {

    final IconMaterialFragment owner;

    AltSearchClickListener(IconMaterialFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        // The keyboard is hidden before the dialog opens, using the fragment's root view.
        DensityUtils2.hideKeyboard(owner.getActivity(), owner.rootView);

        SearchFloatDialogFragment dialog = SearchFloatDialogFragment.newInstance(
                owner.params,
                new AltSearchResultCallback(this));
        dialog.show(owner.getActivity().getFragmentManager(), "dialog");
    }
};
