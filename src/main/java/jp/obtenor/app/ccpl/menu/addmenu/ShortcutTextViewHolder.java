/*
 * Caches the label and icon of one ShortcutTextAdapter row, kept as its tag.
 */
package jp.obtenor.app.ccpl.menu.addmenu;

import android.widget.ImageView;
import android.widget.TextView;

class ShortcutTextViewHolder {

	final ShortcutTextAdapter adapter;

	ShortcutTextViewHolder(ShortcutTextAdapter adapter) {
		this.adapter = adapter;
	}

	TextView label;
	ImageView icon;
}
