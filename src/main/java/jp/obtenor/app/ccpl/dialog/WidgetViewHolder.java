/*
 * Holds the views of one widget row, found once at inflation, so getView can reuse them when the
 * row is recycled.
 */
package jp.obtenor.app.ccpl.dialog;

import android.widget.ImageView;
import android.widget.LinearLayout;

import jp.obtenor.app.ccpl.themestore.view.ClickableImageView;

class WidgetViewHolder {
	final WidgetListAdapter adapter;
	ClickableImageView widgetImage;
	ImageView premiumRibbon;
	LinearLayout background;
	LinearLayout widgetLayout;

	WidgetViewHolder(WidgetListAdapter adapter) {
		this.adapter = adapter;
	}
}
