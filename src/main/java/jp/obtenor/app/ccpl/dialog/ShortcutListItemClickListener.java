/*
 * Handles taps in the shortcut list dialog: the tapped row's position indexes the dialog's
 * shortcuts list, and that entry either closes the dialog or goes to the dialog's listener.
 */
package jp.obtenor.app.ccpl.dialog;

import android.content.pm.ResolveInfo;
import android.view.View;
import android.widget.AdapterView;

class ShortcutListItemClickListener implements AdapterView.OnItemClickListener {

    final ShortcutListDialog owner;

    ShortcutListItemClickListener(ShortcutListDialog dialog) {
        super();
        owner = dialog;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterview, View view, int position, long id) {
        // An entry without activityInfo is the placeholder the adapter shows as "no data". Tapping
        // it closes the dialog instead of calling the listener.
        if (owner.shortcuts.get(position).activityInfo == null) {
            owner.dismiss();
        } else {
            // The position is used directly as an index, so the adapter must show owner.shortcuts
            // in the same order.
            owner.listener.onShortcutSelected(owner.shortcuts.get(position));
        }
    }
}
