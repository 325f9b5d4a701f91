/*
 * Caches the label and icon views of one shortcut row, so ShortcutAdapter can rebind them without
 * looking them up again.
 */
package jp.obtenor.app.widgets;

import android.widget.ImageView;
import android.widget.TextView;

class ShortcutViewHolder {
	TextView label;
	ImageView icon;
    final ShortcutAdapter adapter;

	ShortcutViewHolder(ShortcutAdapter shortcutAdapter) {
        adapter = shortcutAdapter;
	}

}
