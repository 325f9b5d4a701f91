/*
 * Turns the search parameters chosen in the search dialog opened from StoreDetailActivity's menu
 * into a StoreListActivity search intent and starts it from that activity.
 */
package jp.obtenor.app.ccpl.themestore;

import java.util.HashMap;

import jp.obtenor.app.ccpl.themestore.search.SortSelectListener;
import jp.obtenor.app.ccpl.themestore.search.StoreListActivity;

class SearchCallback implements SortSelectListener {

    final StoreDetailActivity activity;

    SearchCallback(StoreDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onParamsSelected(HashMap<String, String> params) {
        activity.startActivity(StoreListActivity.newSearchIntent(activity, params));
    }
}
