/*
 * Holds one row's title, image and background views so ShortcutAdapter rebinds recycled rows
 * without lookups.
 */
package jp.obtenor.app.ccpl.menu.addmenu;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

class ShortcutViewHolder {

	final ShortcutAdapter adapter;
	TextView title;
	ImageView image;
	LinearLayout imageBackground;

	ShortcutViewHolder(ShortcutAdapter a) {
		adapter = a;
	}
}
