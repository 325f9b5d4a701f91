/*
 * Applies the material selected in the grid. The OK button is enabled only after
 * ItemSelectListener sets a selection.
 */
package jp.obtenor.app.ccpl.menu.widgetmenu;

import android.view.View;

class OkClickListener implements View.OnClickListener {
    final WidgetDesignActivity activity;

    OkClickListener(WidgetDesignActivity widgetDesignActivity) {
        activity = widgetDesignActivity;
    }

    @Override
    public void onClick(View v) {


        activity.applyMaterial(activity.selectedMaterial);

    }
}
