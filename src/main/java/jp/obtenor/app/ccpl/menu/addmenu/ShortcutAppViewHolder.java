/*
 * Caches the label, icon and icon background of one ShortcutAppAdapter row, kept as the row's tag.
 */
package jp.obtenor.app.ccpl.menu.addmenu;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

class ShortcutAppViewHolder {

	final ShortcutAppAdapter adapter;

	ShortcutAppViewHolder(ShortcutAppAdapter adapter) {
		this.adapter = adapter;
	}

	TextView label;
	ImageView icon;
	LinearLayout iconBackground;
}
