/*
 * View holder kept in each widget cell's tag by WidgetListAdapter, holding the cell's image, title
 * and badge views so a recycled cell can be rebound without looking the views up again.
 */
package jp.obtenor.app.ccpl.themestore;

import android.widget.ImageView;
import android.widget.TextView;

import jp.obtenor.app.ccpl.themestore.view.ClickableImageView;

class WidgetViewHolder {
	
	final WidgetListAdapter adapter;
	ClickableImageView image;
	TextView title;
	ImageView premiumBadge;

	WidgetViewHolder(WidgetListAdapter adapter) {
		this.adapter = adapter;
	}
}
