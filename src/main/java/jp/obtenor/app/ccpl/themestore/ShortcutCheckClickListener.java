/*
 * Handles the check toggle on a single grid row. It changes the shared item object in place, so
 * the loader's list and any later bind see the new flag.
 */
package jp.obtenor.app.ccpl.themestore;

import android.view.View;

import jp.obtenor.app.widgets.R;
import jp.obtenor.app.widgets.ShortcutResult;

/**
 * Flips excluded and updates only this row's views, without notifying the adapter. The mapping must match
 * getView.
 */
class ShortcutCheckClickListener implements View.OnClickListener {

    final ShortcutSetupAdapter adapter;
    final ShortcutResult item;
    final ShortcutViewHolder holder;

    ShortcutCheckClickListener(ShortcutSetupAdapter adapter, ShortcutResult item, ShortcutViewHolder holder) {
        this.adapter = adapter;
        this.item = item;
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {

        item.excluded = !item.excluded;
        holder.notSetText.setVisibility(item.excluded ? View.VISIBLE : View.GONE);
        // For example, excluded true shows the not-set text with the return image, and false hides
        // the text and shows the notset image.
        holder.checkView.setImageResource(
                item.excluded ? R.drawable.ccpl_shortcutsetup_return
                        : R.drawable.ccpl_shortcutsetup_notset
        );
    }
}
