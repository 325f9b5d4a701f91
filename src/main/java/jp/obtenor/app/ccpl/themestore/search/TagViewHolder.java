/*
 * Caches the name TextView of a TagListAdapter row, which is stored as the row view's tag.
 */
package jp.obtenor.app.ccpl.themestore.search;

import android.widget.TextView;

class TagViewHolder {
    TextView nameView;
}
