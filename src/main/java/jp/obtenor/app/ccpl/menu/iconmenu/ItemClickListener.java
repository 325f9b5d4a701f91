/*
 * Forwards a tap on one cell to the adapter's OnItemClickedListener, using the string bound when
 * the cell was bound. Nothing happens while no listener is set.
 */
package jp.obtenor.app.ccpl.menu.iconmenu;

import android.view.View;

class ItemClickListener implements View.OnClickListener {
    final IconAdapter adapter;
    final String item;
    ItemClickListener(IconAdapter adapter, String item) {
        this.adapter = adapter;
        this.item = item;
    }

    @Override
    public void onClick(View v) {
        if (adapter.listener != null) {
            adapter.listener.onItemClick(item);
        }
    }
}
