/*
 * Applies new search parameters to CocoPPaListActivity by restarting paging: page 1, hasMore 1 and
 * an emptied material list.
 */
package jp.obtenor.app.ccpl.themestore.search;

import java.util.HashMap;

class SearchResultListener implements HashResultListener {

    final CocoPPaListActivity activity;

    SearchResultListener(CocoPPaListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(HashMap<String, String> paramMap) {
        activity.paramMap = paramMap;
        activity.page = 1;
        activity.hasMore = 1;
        activity.materials.clear();
        // The adapter learns of the emptied list before isDialogShowing runs, so old rows are gone
        // first.
        activity.adapter.notifyDataSetChanged();
        activity.isDialogShowing();
    }

};
