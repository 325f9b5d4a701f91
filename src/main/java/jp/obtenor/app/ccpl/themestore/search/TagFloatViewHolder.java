/*
 * Keeps a row's name TextView so recycled rows skip the findViewById lookup.
 */
package jp.obtenor.app.ccpl.themestore.search;

import android.widget.TextView;

class TagFloatViewHolder {
    TextView nameView;
}
