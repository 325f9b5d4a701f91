/*
 * Takes the parameter map picked in the sort dialog and restarts the widget list with it.
 */
package jp.obtenor.app.ccpl.menu.widgetmenu;

import java.util.HashMap;

import jp.obtenor.app.ccpl.themestore.search.FloatSortCallback;

class SortFilterListener implements FloatSortCallback {
    final SortClickListener sortClickListener;

    SortFilterListener(SortClickListener listener) {
        sortClickListener = listener;
    }

    @Override
    public void onParamsSelected(HashMap<String, String> p) {
        // Resetting page to 1 makes loadPage clear the current items instead of appending the
        // re-sorted ones.
        sortClickListener.activity.page = 1;
        sortClickListener.activity.params = p;
        sortClickListener.activity.loadPage();
    }
}
