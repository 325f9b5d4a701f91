package jp.obtenor.app.ccpl.themestore;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * Holds one list row's title, subtitle and image views for AdListAdapter. The view fields stay
 * null until assigned.
 */
class ThemeListViewHolder {
    final AdListAdapter parent;
    TextView title;
    TextView subtitle;
    ImageView image;

    ThemeListViewHolder(AdListAdapter parent) {
        this.parent = parent;
    }

}
