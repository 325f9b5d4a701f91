/*
 * Forwards a tap on a slot's theme icon to the adapter's click listener with the bound position
 * and item. It does so only when the item has a theme icon and a listener is set. Both branches of
 * the intent check make the same call, so the intent doesn't change the outcome.
 */
package jp.obtenor.app.ccpl.themestore;

import android.view.View;

import jp.obtenor.app.widgets.ShortcutResult;

class ShortcutSlotClickListener implements View.OnClickListener {

    final ShortcutSetupAdapter adapter;
    final ShortcutResult item;
    /**
     * This is the position captured when the row was bound.
     */
    final int position;

    ShortcutSlotClickListener(ShortcutSetupAdapter adapter, ShortcutResult item, int position) {
        this.adapter = adapter;
        this.item = item;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        if ((item.getThemeIcon() != null) && adapter.clickListener != null) {
            if (item.getIntent() == null) {
                adapter.clickListener.onItemClick(position, item);
            } else {
                adapter.clickListener.onItemClick(position, item);
            }
        }
    }
}
