/*
 * Opens the search filter dialog seeded with the activity's current query parameters. The filters
 * chosen there come back through FunnelFilterListener, which replaces the parameters and reloads
 * the list from page one.
 */
package jp.obtenor.app.ccpl.menu.widgetmenu;

import android.view.View;

import jp.obtenor.app.ccpl.themestore.search.SearchFloatDialogFragment;

class FunnelClickListener implements View.OnClickListener {
    final WidgetDesignActivity activity;

    FunnelClickListener(WidgetDesignActivity widgetDesignActivity) {
        activity = widgetDesignActivity;
    }

    @Override
    public void onClick(View v) {
        SearchFloatDialogFragment.newInstance(activity.params, new FunnelFilterListener(this)).show(activity.getFragmentManager(), "dialog");
    }
}
