/*
 * Forwards a tap on a widget-category grid cell to SearchDialog.selectCategory, passing the
 * TagItem found at that position in the dialog's categoryAdapter.
 */
package jp.obtenor.app.ccpl.themestore.search;

import android.view.View;
import android.widget.AdapterView;

import jp.obtenor.app.ccpl.themestore.model.TagItem;

class CategoryItemClickListener implements AdapterView.OnItemClickListener {
    final SearchDialog dialog;

    CategoryItemClickListener(SearchDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        dialog.selectCategory((TagItem) dialog.categoryAdapter.getItem(position));
    }
}
