/*
 * Applies params picked in the search dialog to the fragment, reached through owner.owner, and
 * restarts loading with the progress layout shown.
 */
package jp.obtenor.app.ccpl.menu.iconmenu;

import android.view.View;

import java.util.HashMap;

import jp.obtenor.app.ccpl.themestore.search.SortSelectListener;

class AltSearchResultCallback implements SortSelectListener {

    final AltSearchClickListener owner;

    AltSearchResultCallback(AltSearchClickListener owner) {
        this.owner = owner;
    }

    @Override
    public void onParamsSelected(HashMap<String, String> params) {
        owner.owner.progressLayout.setVisibility(View.VISIBLE);
        owner.owner.params = params;
        // Resetting page to 1 restarts paging for the new params. PagingScrollListener only loads
        // more while page is above 1.
        owner.owner.page = 1;
        owner.owner.loadMaterials();
    }
};
