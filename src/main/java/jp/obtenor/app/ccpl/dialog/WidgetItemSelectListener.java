/*
 * Handles a grid tap: clears checked on every listed material, then marks the tapped one and
 * stores it as selectedMaterial. It also loads its widgetImage into the after preview, hides the
 * tv_q view and refreshes the grid so the check marks redraw.
 */
package jp.obtenor.app.ccpl.dialog;

import android.view.View;

import java.util.Iterator;

import jp.obtenor.app.widgets.R;
import jp.obtenor.app.ccpl.themestore.model.Material;

class WidgetItemSelectListener implements MaterialClickCallback {

    final ChangeWidgetDialog owner;

    WidgetItemSelectListener(ChangeWidgetDialog dialog) {
        owner = dialog;
    }

    @Override
    public void onMaterialClick(Material material, View view) {
        Iterator iterator = owner.materials.iterator();
        Material next;
        // The else branch runs once, after the last element has been cleared (or at once for an
        // empty list), and then returns.
        do {
            if (iterator.hasNext()) {
                next = (Material) iterator.next();
                next.checked = 0;
            } else {
                material.checked = 1;
                owner.selectedMaterial = material;
                owner.imageLoader.displayImage(material.widgetImage, owner.afterImage, owner.displayOptions);
                owner.dialog.findViewById(R.id.tv_q).setVisibility(View.GONE);
                owner.adapter.notifyDataSetChanged();
                return;
            }
        } while (true);
    }
}
