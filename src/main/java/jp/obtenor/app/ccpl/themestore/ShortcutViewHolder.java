/*
 * Caches one grid row's child views in the row's tag, so recycled rows skip the view lookups.
 */
package jp.obtenor.app.ccpl.themestore;

import android.widget.ImageView;
import android.widget.TextView;

class ShortcutViewHolder {
    ImageView iconView;
    ImageView appIconView;
    TextView notSetText;
    ImageView checkView;
    TextView appNameText;
}
