/*
 * Handles taps on the color grid of a SearchDialogFragment. It takes the adapter item at the
 * tapped position and passes it to the dialog's selectColor.
 */
package jp.obtenor.app.ccpl.themestore.search;

import android.view.View;
import android.widget.AdapterView;

import jp.obtenor.app.ccpl.themestore.model.ColorItem;

class SearchFragmentColorItemClickListener implements AdapterView.OnItemClickListener {
    final SearchDialogFragment dialog;

    SearchFragmentColorItemClickListener(SearchDialogFragment searchdialogfragment) {
        dialog = searchdialogfragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
            long id) {
        dialog.selectColor(dialog.colorAdapter.getItem(position));
    }
}
