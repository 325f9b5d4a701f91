/*
 * Forwards a tap on a color grid cell to SearchDialog.selectColor, passing the ColorItem at that
 * position in the dialog's colorAdapter.
 */
package jp.obtenor.app.ccpl.themestore.search;

import android.view.View;
import android.widget.AdapterView;

import jp.obtenor.app.ccpl.themestore.model.ColorItem;

class ColorItemClickListener implements AdapterView.OnItemClickListener {
    final SearchDialog dialog;

    ColorItemClickListener(SearchDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        dialog.selectColor((ColorItem) dialog.colorAdapter.getItem(position));
    }
}
