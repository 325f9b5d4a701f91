/*
 * Opens the sort dialog seeded with the activity's current query parameters. The chosen parameters
 * come back through SortFilterListener, which replaces them and reloads the list from page one.
 */
package jp.obtenor.app.ccpl.menu.widgetmenu;

import android.view.View;

import jp.obtenor.app.ccpl.themestore.search.SortFloatDialogFragment;

class SortClickListener implements View.OnClickListener {
    final WidgetDesignActivity activity;

    SortClickListener(WidgetDesignActivity widgetDesignActivity) {
        activity = widgetDesignActivity;
    }

    @Override
    public void onClick(View v) {
        SortFloatDialogFragment.newInstance(activity.params, new SortFilterListener(this)).show(activity.getFragmentManager(), "dialog");
    }
}
