/*
 * Forwards a tap on a style grid cell to SearchDialog.selectStyle, passing the TagItem at that
 * position in the dialog's styleAdapter.
 */
package jp.obtenor.app.ccpl.themestore.search;

import android.view.View;
import android.widget.AdapterView;

import jp.obtenor.app.ccpl.themestore.model.TagItem;

class StyleItemClickListener implements AdapterView.OnItemClickListener {
    final SearchDialog dialog;

    StyleItemClickListener(SearchDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        dialog.selectStyle((TagItem) dialog.styleAdapter.getItem(position));
    }
}
