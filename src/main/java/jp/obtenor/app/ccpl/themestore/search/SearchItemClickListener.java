/*
 * Passes a tapped row's item to the pager adapter's page listener. Taps are ignored while that
 * adapter is loading or while no listener is set.
 */
package jp.obtenor.app.ccpl.themestore.search;

import android.view.View;
import android.widget.AdapterView;

class SearchItemClickListener implements AdapterView.OnItemClickListener {

    final SearchPagerAdapter panel;
    final AppListAdapter adapter;

    SearchItemClickListener(SearchPagerAdapter panel, AppListAdapter adapter) {
        this.panel = panel;
        this.adapter = adapter;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (panel.pageListener != null && !panel.isLoading) {
            panel.pageListener.onResult(adapter.getItem(position));
        }
    }
}
