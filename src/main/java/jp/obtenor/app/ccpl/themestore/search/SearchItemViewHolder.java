/*
 * Bundles one TextView and one ImageView, named label and icon, with no behavior.
 */
package jp.obtenor.app.ccpl.themestore.search;

import android.widget.ImageView;
import android.widget.TextView;

class SearchItemViewHolder {
	TextView label;
	ImageView icon;
}
