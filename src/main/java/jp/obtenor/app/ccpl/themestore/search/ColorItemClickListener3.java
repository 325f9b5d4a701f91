package jp.obtenor.app.ccpl.themestore.search;

import android.view.View;
import android.widget.AdapterView;

import jp.obtenor.app.ccpl.themestore.model.ColorItem;

class ColorItemClickListener3 implements AdapterView.OnItemClickListener {
    final SearchDialogFragment dialog;

    ColorItemClickListener3(SearchDialogFragment searchdialogfragment) {
        dialog = searchdialogfragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
            long id) {
        dialog.selectColor((ColorItem) dialog.colorAdapter.getItem(position));
    }
}
