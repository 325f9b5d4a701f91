/*
 * Takes the filter map picked in the search dialog and restarts the widget list with it.
 */
package jp.obtenor.app.ccpl.menu.widgetmenu;

import java.util.HashMap;

import jp.obtenor.app.ccpl.themestore.search.SortSelectListener;

class FunnelFilterListener implements SortSelectListener {
    final FunnelClickListener funnelClickListener;

    FunnelFilterListener(FunnelClickListener listener) {
        funnelClickListener = listener;
    }

    @Override
    public void onParamsSelected(HashMap<String, String> p) {
        funnelClickListener.activity.params = p;
        // Page is reset to 1 before loadPage so the old list is cleared rather than extended with
        // filtered results.
        funnelClickListener.activity.page = 1;
        funnelClickListener.activity.loadPage();
    }
}
