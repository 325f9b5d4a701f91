/*
 * Caches one bookmark row's child views; BookmarkAdapter stores it as the row's tag to avoid
 * repeated view lookups.
 */
package jp.obtenor.app.ccpl.dialog;

import android.widget.ImageView;
import android.widget.TextView;

class ViewHolder {
	TextView title;
	TextView url;
	ImageView image;

	final BookmarkAdapter adapter;

	ViewHolder(BookmarkAdapter adapter) {
		this.adapter = adapter;
	}

}
