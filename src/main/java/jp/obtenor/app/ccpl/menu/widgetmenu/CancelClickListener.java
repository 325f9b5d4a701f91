/*
 * Closes the widget design screen when cancel is tapped, so the selected material is never
 * applied.
 */
package jp.obtenor.app.ccpl.menu.widgetmenu;

import android.view.View;

class CancelClickListener implements View.OnClickListener {
    final WidgetDesignActivity activity;

    CancelClickListener(WidgetDesignActivity widgetDesignActivity) {
        activity = widgetDesignActivity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();

    }
}
