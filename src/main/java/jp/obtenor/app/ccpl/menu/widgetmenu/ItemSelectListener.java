/*
 * Handles a tap on a grid material by making it the only checked item and the current selection.
 * It also previews its widget image and enables the OK button.
 */
package jp.obtenor.app.ccpl.menu.widgetmenu;

import android.view.View;

import jp.obtenor.app.widgets.R;
import jp.obtenor.app.ccpl.dialog.MaterialClickCallback;
import jp.obtenor.app.ccpl.themestore.model.Material;

class ItemSelectListener implements MaterialClickCallback {

    final WidgetDesignActivity activity;

    ItemSelectListener(WidgetDesignActivity widgetDesignActivity) {
        activity = widgetDesignActivity;
    }

    @Override
    public void onMaterialClick(Material m, View v) {
        // Clearing every flag first leaves exactly one checked material, so the adapter highlights
        // a single cell.
        for (Material m1 : activity.materials) {
            m1.checked = 0;
        }
        activity.findViewById(R.id.btn_ok).setEnabled(true);
        m.checked = 1;
        activity.selectedMaterial = m;
        activity.imageLoader.displayImage(m.widgetImage, activity.afterImage, activity.displayOptions);
        activity.findViewById(R.id.tv_q).setVisibility(View.GONE);
        activity.adapter.notifyDataSetChanged();
    }
}
