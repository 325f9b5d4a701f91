/*
 * Applies params from the sort dialog to the fragment, reached through owner.owner. It shows
 * progress, resets page to 1 and reloads, just as AltSearchResultCallback does for the search
 * dialog.
 */
package jp.obtenor.app.ccpl.menu.iconmenu;

import android.view.View;

import java.util.HashMap;

import jp.obtenor.app.ccpl.themestore.search.FloatSortCallback;

class SearchResultCallback implements FloatSortCallback {

    final SearchClickListener owner;

    SearchResultCallback(SearchClickListener owner) {
        this.owner = owner;
    }

    @Override
    public void onParamsSelected(HashMap<String, String> params) {
        owner.owner.progressLayout.setVisibility(View.VISIBLE);
        owner.owner.params = params;
        owner.owner.page = 1;
        owner.owner.loadMaterials();
    }
};
