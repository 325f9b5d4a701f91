/*
 * Caches the label, icon and background views of one ShortcutAdapter row, so recycled rows skip
 * repeated findViewById calls.
 */
package jp.obtenor.app.ccpl.dialog;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

class ShortcutViewHolder {

    TextView label;
    ImageView icon;
    LinearLayout background;

    final ShortcutAdapter owner;

    ShortcutViewHolder(ShortcutAdapter shortcutAdapter) {
        owner = shortcutAdapter;
    }
}
